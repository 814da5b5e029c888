package com.callavex.piano;

/**
 * One touch on the player stage, in screen coordinates (origin at the top left).
 */
public class TouchPoint {

    /**
     * Floats, though the stage builds them from whole screen pixels.
     */
    public float x;
    public float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
