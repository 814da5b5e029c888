package com.callavex.piano.utils;

/**
 * A position on the screen, in pixels.
 */
public class Point2D {

    private final float x;
    private final float y;

    /**
     * Immutable: both coordinates are fixed at construction.
     */
    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
