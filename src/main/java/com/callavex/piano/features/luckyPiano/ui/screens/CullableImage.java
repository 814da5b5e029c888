package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An image drawn only inside its clipping rectangles, in the image's own coordinates: for
 * example a highlight that shows just over the keys currently held, or a progress bar clipped to
 * the part already done. With no rectangle nothing is drawn.
 */
public class CullableImage extends Image {

    // Keyed by the caller's own ids, such as a MIDI note number or 0 for a single window.
    private final Map<Integer, Rectangle> clippingRectangles = new LinkedHashMap<Integer, Rectangle>();

    public CullableImage(Drawable drawable) {
        super(drawable);
    }

    public Map<Integer, Rectangle> getClippingRectangles() {
        return clippingRectangles;
    }

    /**
     * The rectangle kept under this key, which the caller may move in place with set(); null when
     * there is none.
     */
    public Rectangle getCullingArea(int key) {
        return clippingRectangles.get(key);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Each rectangle draws the whole image again under its own scissor. Where rectangles
        // overlap, a translucent image is drawn twice and looks darker there.
        for (Rectangle area : clippingRectangles.values()) {
            // What was batched so far must be drawn before the scissor changes, and this image
            // before it is removed again.
            batch.flush();
            // clipBegin returns false for an area that is empty on screen. Nothing was pushed
            // then, so clipEnd must stay inside this branch.
            if (clipBegin(getX() + area.x, getY() + area.y, area.width, area.height)) {
                super.draw(batch, parentAlpha);
                batch.flush();
                clipEnd();
            }
        }
    }
}
