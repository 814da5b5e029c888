/*
 * Picasso transformation that replaces a loaded bitmap with a rounded-corner copy built by
 * ImageDiskCache. It is exposed as a single enum instance.
 */
package com.callavex.piano.ui.uiutils;

import android.graphics.Bitmap;

import com.callavex.piano.utils.ImageDiskCache;
import com.callavex.piano.utils.GalmefenLog;
import com.squareup.picasso.Transformation;

public enum RoundBitmapTransformation implements Transformation {
    INSTANCE;

    @Override
    public Bitmap transform(Bitmap bitmap) {
        GalmefenLog.debug("Picasso", "bmp isNull : " + (null != bitmap) );
        Bitmap roundBitmap = ImageDiskCache.getRoundedCornerBitmap(bitmap);
        // Picasso expects the source bitmap to be recycled when a different bitmap is returned.
        bitmap.recycle();
        return roundBitmap;
    }

    @Override
    public String key() {
        // Picasso uses this constant in its cache key, so transformed results are cached apart
        // from untransformed ones.
        return "round()";
    }
}
