/*
 * Horizontal progress bar running from 0 to max in steps of 1. On each stage act it first runs the
 * base ProgressBar update, then sets its value to the song roller's current position, so it
 * follows playback without any other code feeding it.
 */
package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;

public final class PlaybackProgressBar extends ProgressBar {

    public final PianoKeyboardPlayerScreen screen;

    public PlaybackProgressBar(PianoKeyboardPlayerScreen playerScreen, float max, ProgressBarStyle progressBarStyle) {
        super(0f, max, 1f, false, progressBarStyle);
        this.screen = playerScreen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setValue(PianoKeyboardPlayerScreen.getSongRoller(this.screen).getCurrentPosition());
    }
}
