/*
 * Extends ShapeRenderer with a rounded rectangle built from five rectangles (a center block and
 * four edge strips) and four 90-degree arcs, one in each corner.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RoundedRectangle extends ShapeRenderer {

    /**
     * radius must not exceed half of width or height, or the strips get negative sizes. For
     * example, 100x60 with radius 10 gives an 80x40 center and 10-wide strips.
     */
    public void roundedRect(float x, float y, float width, float height, float radius) {
        super.rect(x + radius, y + radius, width - 2 * radius, height - 2 * radius);
        super.rect(x + radius, y, width - 2 * radius, radius);
        super.rect(x + width - radius, y + radius, radius, height - 2 * radius);
        super.rect(x + radius, y + height - radius, width - 2 * radius, radius);
        super.rect(x, y + radius, radius, height - 2 * radius);

        super.arc(x + radius, y + radius, radius, 180f, 90f);
        super.arc(x + width - radius, y + radius, radius, 270f, 90f);
        super.arc(x + width - radius, y + height - radius, radius, 0f, 90f);
        super.arc(x + radius, y + height - radius, radius, 90f, 90f);
    }
}
