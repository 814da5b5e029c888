/*
 * Fades the screen's game-field stage in over 0.45 seconds and calls increaseKeysWindow(0f) on its
 * navigation keyboard; the runnable holds only the screen it acts on.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class KeysWindowRunnable implements Runnable {
    public final PianoKeyboardPlayerScreen screen;

    public KeysWindowRunnable(PianoKeyboardPlayerScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        PianoKeyboardPlayerScreen.getGameFieldStage(this.screen).addAction(Actions.fadeIn(0.45f));
        PianoKeyboardPlayerScreen.getNavigationKeyboard(this.screen).increaseKeysWindow(0f);
    }
}
