/*
 * Calls invokeLess on the screen once for each visible octave read from GalmefenSettings, then
 * hands the screen a new ReadyToPlay if it reports being ready to play. A count of zero or less
 * skips the loop but still checks readiness.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.callavex.piano.GalmefenSettings;

public final class OctaveSetupRunnable implements Runnable {
    public final PianoKeyboardPlayerScreen screen;

    public OctaveSetupRunnable(PianoKeyboardPlayerScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        int i = GalmefenSettings.getInstance().getKeyboardVisibleOctaves();
        int octave;
        for(octave = 0; octave < i; ++octave) {
            PianoKeyboardPlayerScreen.invokeLess(this.screen);
        }

        if(PianoKeyboardPlayerScreen.isReadyToPlay(this.screen)) {
            this.screen.readyToPlay(new PianoKeyboardPlayerScreen.ReadyToPlay());
        }
    }
}
