package com.callavex.piano.features.splash;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Bits;

/**
 * ShapeRenderer that fills a rectangle whose corners are rounded only where the matching bit is
 * set.
 */
public class RoundedRectangle extends ShapeRenderer {

    private Bits corners;

    public RoundedRectangle(Bits bits) {
        corners = bits;
    }

    /**
     * Draws a rectangle with the bottom left corner at x,y having the
     * given width, height and radius (for the arcs at the corners).
     *
     * @param x      The x coordinate
     * @param y      The y coordinate
     * @param width  The width in pixels
     * @param height The height in pixels
     * @param radius The radius in pixels for the arcs at the corners
     */
    public void roundedRect(float x, float y, float width, float height, float radius) {
        //Central rectangle
        super.rect(x + radius, y + radius, width - 2 * radius, height - 2 * radius);

        //Four side rectangles, in counterclockwise order
        super.rect(x + radius, y, width - 2 * radius, radius);
        // Side strips are each radius thick, so width and height must be at least 2 * radius or
        // these get negative sizes.
        super.rect(x + width - radius, y + radius, radius, height - 2 * radius);
        super.rect(x + radius, y + height - radius, width - 2 * radius, radius);
        super.rect(x, y + radius, radius, height - 2 * radius);

        //Four corners, counterclockwise too; square where the corner is not rounded
        if (corners.get(3))
            super.arc(x + radius, y + radius, radius, 180f, 90f);
        else super.rect(x, y, radius, radius);
        // Bit 3 is bottom-left, 2 bottom-right, 1 top-right, 0 top-left, matching
        // RoundedRectangleActor's constructor.
        if (corners.get(2))
            super.arc(x + width - radius, y + radius, radius, 270f, 90f);
        else super.rect(x + width - radius, y, radius, radius);
        if (corners.get(1))
            super.arc(x + width - radius, y + height - radius, radius, 0f, 90f);
        else super.rect(x + width - radius, y + height - radius, radius, radius);
        if (corners.get(0))
            super.arc(x + radius, y + height - radius, radius, 90f, 90f);
        else super.rect(x, y + height - radius, radius, radius);
    }
}
