/*
 * Runnable that, when run, makes the fragment's piano view transparent, reaching the view through
 * a static accessor on the fragment.
 */
package app.zalmelor;

import android.graphics.Color;

import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;

public final class ClearBackgroundTask implements Runnable {

    public final PianoKeyboardPlayerFragment fragment;

    public ClearBackgroundTask(PianoKeyboardPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        PianoKeyboardPlayerFragment.getLuckyPianoView(this.fragment).setBackgroundColor(Color.TRANSPARENT);
    }
}
