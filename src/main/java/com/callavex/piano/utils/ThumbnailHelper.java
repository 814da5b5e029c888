package com.callavex.piano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads and sizes the user thumbnails.
 */
public class ThumbnailHelper {

    private static final String TAG = ThumbnailHelper.class.getSimpleName();

    /**
     * Downloads the image and decodes it at the smallest power-of-two reduction that still covers
     * the requested size. Null when the download or the decoding fails. Does network I/O, so call
     * it off the main thread.
     */
    public static Bitmap getThumbnail(String url, int requiredWidth, int requiredHeight) {
        try (Response response = HttpUtils.httpGET(url)) {
            ResponseBody body = response.body();
            // A response without a body gives null and nothing is decoded.
            if (body == null) {
                return null;
            }
            // The whole image is kept in memory because it is decoded twice: once for its bounds,
            // once for its pixels.
            byte[] data = body.bytes();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // A 1000x800 image asked for at 200x200 gets 4, so it decodes at 250x200. An
            // unreadable image leaves outWidth at -1, so the sample stays 1 and the next decode
            // returns null.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, requiredWidth, requiredHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            GalmefenLog.error(TAG, "getThumbnail failed for " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Crops the middle of the bitmap to the target's proportions and scales it to exactly the given
     * size, so a 400x300 picture scaled to 100x100 keeps its centre 300x300 square.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        // Compared as long products to avoid both division and int overflow. For 400x300 to
        // 100x100, 40000 > 30000, so the width is cropped to 300.
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = (int) ((long) srcHeight * width / height);
        } else {
            cropHeight = (int) ((long) srcWidth * height / width);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcWidth - cropWidth) / 2, (srcHeight - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static int sampleSize(int width, int height, int requiredWidth, int requiredHeight) {
        int sampleSize = 1;
        // A non-positive requested size turns subsampling off.
        if (requiredWidth > 0 && requiredHeight > 0) {
            // The size doubles only while both halved sides still reach the request, so the
            // decoded image is never smaller than asked.
            while (width / (sampleSize * 2) >= requiredWidth && height / (sampleSize * 2) >= requiredHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
