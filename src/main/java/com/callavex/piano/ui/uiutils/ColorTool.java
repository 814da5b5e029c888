package com.callavex.piano.ui.uiutils;

/**
 * Colour helper held by the before-song screen. The screen only creates it; no colour operation
 * is used by the current code.
 */
public class ColorTool {

    /**
     * Holds no state, so creating one has no effect.
     */
    public ColorTool() {
    }
}
