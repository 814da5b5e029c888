/*
 * Handles a tap on the three-quarter metronome option. It sets the metronome ticker from the game
 * assets to THREE_QUARTERS, then passes true to runToggleButton only for the three-quarter button
 * and false for the one-quarter and four-quarter buttons.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ThreeQuartersClickListener extends ClickListener {
    public final PianoKeyboardFreePlayScreen screen;

    public ThreeQuartersClickListener(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        screen.getGame().getAssets().getMetronomeTicker().setTickStructure(MetronomeTicker.TickStructure.THREE_QUARTERS);
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getOneQuarterButton(screen), false);
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getThreeQuarterButton(screen), true);
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getFourQuarterButton(screen), false);
    }
}
