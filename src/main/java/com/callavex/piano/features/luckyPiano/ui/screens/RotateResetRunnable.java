/*
 * When run, rotates the piano handle back to 0 degrees over 0.35 seconds with a bounce-out easing.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RotateResetRunnable implements Runnable {
    public final LuckyPlayScreen screen;

    public RotateResetRunnable(LuckyPlayScreen luckyPlayScreen) {
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void run() {
        LuckyPlayScreen.getPianoHandle(this.screen).addAction(Actions.rotateTo(0, 0.35f, Interpolation.bounceOut));
    }
}
