/*
 * An LruCache of bitmaps keyed by string whose size accounting depends on mode, so maxSize is a
 * byte budget in mode 0 and an entry count otherwise.
 */
package com.callavex.piano.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class ByteSizeLruCache extends LruCache<String, Bitmap> {
    // 0 counts bitmaps by their byte size, anything else counts entries
    public final int mode;

    public ByteSizeLruCache(int maxSize, int mode) {
        super(maxSize);
        this.mode = mode;
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        switch (mode) {
            case 0:
                // In mode 0 each bitmap weighs its full byte count; any other mode falls back to
                // LruCache's default size of one per entry.
                return value.getByteCount();
            default:
                return super.sizeOf(key, value);
        }
    }
}
