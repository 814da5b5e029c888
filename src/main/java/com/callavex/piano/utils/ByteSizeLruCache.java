package com.callavex.piano.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.squareup.picasso.s;

public final class ByteSizeLruCache extends LruCache<String, Object> {
    // 0 holds bitmaps, anything else holds Picasso cache entries
    public final int mode;

    public ByteSizeLruCache(int maxSize, int mode) {
        super(maxSize);
        this.mode = mode;
    }

    @Override
    public final int sizeOf(String key, Object value) {
        switch (mode) {
            case 0:
                return ((Bitmap) value).getByteCount();
            default:
                return ((s) value).b;
        }
    }
}
