/*
 * Handles a tap on the one-quarter metronome option. It sets the metronome ticker from the game
 * assets to the ONE_QUARTER tick structure, then updates the three tick buttons so that only the
 * one-quarter button is passed true.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class OneQuarterClickListener extends ClickListener {
    public final PianoKeyboardFreePlayScreen screen;

    public OneQuarterClickListener(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        screen.getGame().getAssets().getMetronomeTicker().setTickStructure(MetronomeTicker.TickStructure.ONE_QUARTER);
        // All three buttons are updated so that exactly one shows as selected;
        // ThreeQuartersClickListener does the same for its own button.
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getOneQuarterButton(screen), true);
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getThreeQuarterButton(screen), false);
        PianoKeyboardFreePlayScreen.runToggleButton(screen, PianoKeyboardFreePlayScreen.getFourQuarterButton(screen), false);
    }
}
