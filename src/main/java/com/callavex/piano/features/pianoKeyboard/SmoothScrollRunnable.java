/*
 * Deferred task that turns on smooth scrolling for the main keyboard's scroll pane, but only while
 * the keyboard is muted. It holds the keyboard and a mode value given at construction.
 */
package com.callavex.piano.features.pianoKeyboard;

public final class SmoothScrollRunnable implements Runnable {
    public final int mode;
    public final MainKeyboard keyboard;

    public SmoothScrollRunnable(MainKeyboard keyboard, int mode) {
        this.mode = mode;
        this.keyboard = keyboard;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainKeyboard localKeyboard = this.keyboard;
                // When the keyboard is not muted the task does nothing, and the pane's
                // smooth-scrolling setting stays as it was.
                if (localKeyboard.isMute()) {
                    localKeyboard.getScrollPane().setSmoothScrolling(true);
                }
                return;
            }
            default: {
                MainKeyboard localKeyboard = this.keyboard;
                if (localKeyboard.isMute()) {
                    localKeyboard.getScrollPane().setSmoothScrolling(true);
                }
                return;
            }
        }
    }
}
