/*
 * Stores one bitmap in ImageDiskCache on its own thread, keyed by the MD5 hash of the loader's
 * URL, so the disk write stays off the thread that starts it.
 */
package com.callavex.piano.utils;

import android.graphics.Bitmap;

public final class DiskCacheWriter extends Thread {

    public final LoadImageHelper.ImageLoader loader;
    public final Bitmap bitmap;
    public DiskCacheWriter(LoadImageHelper.ImageLoader imageLoaderRef, Bitmap bitmapRef) {
        super();
        loader = imageLoaderRef;
        bitmap = bitmapRef;
    }

    @Override
    public final void run() {
        ImageDiskCache.put(MD5Util.md5(LoadImageHelper.ImageLoader.getUrl(loader)), bitmap);
    }
}
