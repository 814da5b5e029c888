package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * The pause button of the keyboard player: pauses the game and asks the host to show its pause
 * screen, the same way the back key does.
 */
public final class PauseButtonListener extends ClickListener {

    // 0 is the only mode: the pause button of PianoKeyboardPlayerScreen.
    public final int mode;
    public final PianoKeyboardPlayerScreen screen;

    /**
     * mode is kept, but clicked never reads it.
     */
    public PauseButtonListener(PianoKeyboardPlayerScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        PianoKeyboardPlayGame game = screen.getGame();
        // Near the end of the song, or with almost no notes, the game refuses to pause.
        if (game.canPause()) {
            // Only clicks that pause are tracked; a refused click leaves no event.
            AnalyticsWrapper.getAnalytics().trackEvent("Keyboard player", "Pause clicked", game.getArguments().getString("song_name"), 0L);
            game.pause();
            // The game is paused before the host is told, so the pause screen comes up over a
            // stopped game.
            game.getGameActivityInterface().onPauseClicked();
        }
    }
}
