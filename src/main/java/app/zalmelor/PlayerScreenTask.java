/*
 * Runnable that does one of four things to the player screen, chosen by mode. It fades the game
 * field stage out or in over 0.15 s, logs and resets the screen's float counter, or places the
 * pause button.
 */
package app.zalmelor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardGameAssets;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;

public final class PlayerScreenTask implements Runnable {

    public final int mode;
    public final PianoKeyboardPlayerScreen screen;

    public PlayerScreenTask(PianoKeyboardPlayerScreen screen, int i) {
        this.mode = i;
        this.screen = screen;
    }

    public void run() {
        switch (this.mode) {
            case 0: {
                PianoKeyboardPlayerScreen.getGameFieldStage(this.screen).addAction(Actions.fadeOut(0.15f));
                break;
            }
            case 1: {
                PianoKeyboardPlayerScreen.getGameFieldStage(this.screen).addAction(Actions.fadeIn(0.15f));
                break;
            }
            case 2: {
                // Average and count are both read before reset is called, so the log shows the
                // counter as it stood.
                float average = PianoKeyboardPlayerScreen.getFloatCounter(this.screen).average;
                int count = PianoKeyboardPlayerScreen.getFloatCounter(screen).count;
                PianoKeyboardPlayerScreen.getFloatCounter(screen).reset();
                // The logged rate is the average multiplied by 1000.
                Gdx.app.log("FloatCounter", "fps: " + count + ", avg: " + average + ", rate: " + (1000.0f * average));
                break;
            }
            // Any mode other than 0, 1 or 2 ends up here. The pause button is set 7 by 7.1 in
            // adjusted units, 0.3 from the left, at 87 percent of the stage height.
            default: {
                PianoKeyboardPlayerScreen.getPauseButton(this.screen).setBounds(
                        PianoKeyboardGameAssets.adjustedWidth(0.3f),
                        PianoKeyboardPlayerScreen.getGameFieldStage(this.screen).getHeight() * 0.87f,
                        PianoKeyboardGameAssets.adjustedWidth(7),
                        PianoKeyboardGameAssets.adjustedHeight(7.1f)
                );
                break;
            }
        }
    }
}
