/*
 * Handles a click on the four-quarters control. It switches the metronome's tick structure to four
 * quarters, then updates the three time-signature toggles so that only the four-quarters one is
 * on.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FourQuartersClickListener extends ClickListener {

    public final PianoKeyboardFreePlayScreen screen;

    public FourQuartersClickListener(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Lets ClickListener do its own click handling before the metronome and buttons change.
        super.clicked(event, x, y);
        PianoKeyboardFreePlayScreen localScreen = this.screen;
        localScreen.getGame().getAssets().getMetronomeTicker().setTickStructure(MetronomeTicker.TickStructure.FOUR_QUARTERS);
        // The other two toggles are cleared first and this one is set last, which leaves exactly
        // one selected.
        PianoKeyboardFreePlayScreen.runToggleButton(localScreen, PianoKeyboardFreePlayScreen.getOneQuarterButton(localScreen), false);
        PianoKeyboardFreePlayScreen.runToggleButton(localScreen, PianoKeyboardFreePlayScreen.getThreeQuarterButton(localScreen), false);
        PianoKeyboardFreePlayScreen.runToggleButton(localScreen, PianoKeyboardFreePlayScreen.getFourQuarterButton(localScreen), true);
    }
}
