package com.callavex.piano.features.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/** A texture that also disposes the pixmap of its texture data when it is disposed. */
public final class PixmapDisposingTexture extends Texture {
    @Override public final void dispose () {
        // consumePixmap is called after the texture is disposed. It throws if the data gives no
        // pixmap.
        super.dispose();
        this.getTextureData().consumePixmap().dispose();
    }

    public PixmapDisposingTexture (TextureData data) {
        super(data);
    }
}
