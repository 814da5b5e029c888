package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;

/**
 * Lays the song progress bar along the top edge of the main keyboard, across the whole stage.
 */
public final class ProgressBarPositionTask implements Runnable {

    // 0 is the only mode: the player screen's progress bar.
    public final int mode;
    public final PianoKeyboardPlayerScreen screen;
    /**
     * Set for the device models listed in the settings, where the bar is lifted by its own
     * height so that it stays in sight.
     */
    public final boolean rise;

    public ProgressBarPositionTask(int mode, PianoKeyboardPlayerScreen screen, boolean rise) {
        this.mode = mode;
        this.screen = screen;
        this.rise = rise;
    }

    @Override
    public void run() {
        ProgressBar progressBar = PianoKeyboardPlayerScreen.accessProgressBar(screen);
        Actor mainKeyboard = PianoKeyboardPlayerScreen.accessMainKeyboardActor(screen);
        float height = progressBar.getPrefHeight();
        // Reads the keyboard's bounds as they stand, so the keyboard must be placed first. With
        // the keyboard at y 120 and 300 high, the bar sits at 420; with rise and a bar 12 high, it
        // sits at 432.
        float y = mainKeyboard.getY() + mainKeyboard.getHeight();
        if (rise) {
            y += height;
        }
        progressBar.setBounds(0, y, PianoKeyboardPlayerScreen.getGameFieldStage(screen).getWidth(), height);
    }
}
