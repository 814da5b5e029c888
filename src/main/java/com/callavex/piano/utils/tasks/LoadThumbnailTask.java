/*
 * Loads a user photo as a rounded-corner thumbnail off the main thread and shows it in an
 * ImageView. getUserBitmap first looks in the disk cache under the MD5 of the URL. On a miss it
 * downloads the image and stores it, then rounds the corners. doInBackground runs that for the
 * first URL argument. onPostExecute then sets the image and notifies the optional callback.
 */
package com.callavex.piano.utils.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.callavex.piano.ui.uiutils.BitmapUtils;
import com.callavex.piano.utils.ImageDiskCache;
import com.callavex.piano.utils.MD5Util;
import com.callavex.piano.utils.GalmefenLog;

import java.net.URL;

public class LoadThumbnailTask extends AsyncTask<String, Void, Bitmap> {

    public static interface LoadThumbnailCallback {
        void onLoadCompleted(Bitmap bitmap);
    }

    private static final String TAG = LoadThumbnailTask.class.getSimpleName();
    private ImageView mThumbnailImageView;
    private LoadThumbnailCallback mLoadThumbnailCallback;

    public LoadThumbnailTask(final ImageView imageView) {
        this.mThumbnailImageView = imageView;
    }

    /**
     * Blocking lookup that can be used outside the task; it returns null for an invalid URL, or
     * logs the error and returns null when any step throws.
     */
    public static Bitmap getUserBitmap(String photoUrl) {

        // Throws when called on the main thread, because the lookup may do disk and network I/O.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new RuntimeException(">>getUserBitmap Not in Main thread");
        }

        if (URLUtil.isValidUrl(photoUrl)) {
            try {
                URL url = new URL(photoUrl);
                Bitmap bitmap = ImageDiskCache.get(MD5Util.md5(photoUrl));

                if (bitmap == null) {
                    bitmap = BitmapUtils.downloadBitmap(photoUrl);
                    if (bitmap != null) {
                        // Only a successful download is cached, so a failed one is tried again on
                        // the next call.
                        ImageDiskCache.put(MD5Util.md5(photoUrl), bitmap);
                    }
                }

                return ImageDiskCache.getRoundedCornerBitmap(bitmap);

            } catch (Exception e) {
                GalmefenLog.error(TAG, "Load thumbnail failed", e);
            }
        }
        return null;
    }

    public LoadThumbnailTask setLoadThumbnailCallback(LoadThumbnailCallback callback) {
        mLoadThumbnailCallback = callback;
        return this;
    }

    @Override
    public Bitmap doInBackground(final String... photoUrl) {
        if (photoUrl.length > 0) {
            return getUserBitmap(photoUrl[0]);
        }

        return null;
    }

    @Override
    public void onPostExecute(final Bitmap result) {

        if (result != null && mThumbnailImageView != null) {
            mThumbnailImageView.setImageBitmap(result);
        }

        if (mLoadThumbnailCallback != null) {
            mLoadThumbnailCallback.onLoadCompleted(result);
        }
    }
}
