/*
 * Handles a click on the metronome button by acting on the button's current state, then reporting
 * the click to analytics.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StageClickListener extends ClickListener {
    public final PianoKeyboardFreePlayScreen screen;
    public StageClickListener(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        // Ordinal 0 opens the menu and starts the metronome, 1 closes the menu, and 2 stops the
        // metronome. Any other ordinal skips the switch and only reaches the report below.
        switch (PianoKeyboardFreePlayScreen.getMetronomeButtonState(screen).ordinal()) {
            case 0: {
                PianoKeyboardFreePlayScreen.runOpenMetronomeMenu(screen);
                PianoKeyboardFreePlayScreen.runStartMetronome(screen);
                break;
            }
            case 1:
                PianoKeyboardFreePlayScreen.accessCloseMetronomeMenu(screen);
                break;
            case 2:{
                PianoKeyboardFreePlayScreen.runStopMetronome(screen);
                break;
            }
        }

        /* Analytics report */
        PianoKeyboardFreePlayScreen.getReporter(screen).playerMetronomeClicked();

    }
}
