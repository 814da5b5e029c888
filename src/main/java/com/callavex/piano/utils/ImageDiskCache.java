package com.callavex.piano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.callavex.piano.GalmefenApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches bitmap's pixel data from disk.
 *
 */
public class ImageDiskCache {

    private static final String TAG = ImageDiskCache.class.getSimpleName();

    private static final String DISK_CACHE_SUBDIR = "thumbnails";

    /**
     * Reads the cached bitmap stored under the given path.
     * 
     * @param path - image path
     * @return        local bitmap stored under the given path, or null
     */
    public static Bitmap get(final String path) {
        // A one-element array is not needed here, since nothing reads result from another scope.
        final Bitmap[] result = new Bitmap[1];

        if (null != path) {
            File cacheFile = new File(getDiskCacheDir(), path);
            if (cacheFile.exists()) {
                // decodeFile gives null if the file cannot be decoded, and that null is returned.
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                result[0] = bitmap;
            }
        }
        return result[0];
    }

    /**
     * Create the cache folder if it doesn't already exist
     *
     * @return result path
     */
    private static File getDiskCacheDir() {
        return getDiskCacheDir(GalmefenApplication.getInstance(), DISK_CACHE_SUBDIR);
    }

    /**
     * Makes round bitmap from given input bitmap
     *
     * @param bitmap The bitmap to crop
     * @return Bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            //to use smallest dimension
            int size = width < height ? width : height;

            // A corner radius equal to the full side draws a circle.
            float roundPx = size;    //to create oval image
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, size, size);
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Integer division happens before the float conversion, so odd differences round down.
            float left = (width - size) / 2;
            float top = (height - size) / 2;

            canvas.drawBitmap(bitmap, new Rect((int)left, (int)top, size + (int)left, size + (int)top), rect, paint);

            return output;
        } else {
            return null;
        }
    }

    private static File getDiskCacheDir(Context context, String subdir) {

        // Uses the external cache when storage is mounted or not removable, otherwise internal
        // cache; getExternalCacheDir can return null, and then the internal cache is used.
        final File externalCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir() : null;
        final String cacheDir = null != externalCacheDir ?
                externalCacheDir.getPath() :
                context.getCacheDir().getPath();

        File result = new File(cacheDir + File.separator + subdir);
        if (!result.exists()) result.mkdirs();
        return result;
    }

    /**
     * Convert drawable to the bitmap in round
     *
     * @param drawable the drawable to convert
     */
    public static Bitmap getRoundedCornerBitmap(final Drawable drawable) {
        // Drawables with no intrinsic size give -1 here, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return getRoundedCornerBitmap(bitmap);
    }

    /**
     * The cache file name is the given path under the thumbnails folder; cached images are always
     * written as full-quality JPEG.
     */
    public static void put(String path, Bitmap bitmap) {
        File cacheFile = new File(getDiskCacheDir(), path);

        if (null != bitmap) {
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(cacheFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != out) {
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            GalmefenLog.error(TAG, "bitmap or path = null ");
        }
    }

}
