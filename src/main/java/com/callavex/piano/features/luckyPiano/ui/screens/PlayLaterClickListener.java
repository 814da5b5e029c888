/*
 * Handles the play-later screen's buttons by the id given at construction. Id 0 closes the game
 * with false. Any other id logs and claims the prize.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.utils.GalmefenLog;

public final class PlayLaterClickListener extends ClickListener {
    public final int id;
    public final PlayLaterScreen screen;

    public PlayLaterClickListener(PlayLaterScreen playLaterScreen, int id) {
        this.id = id;
        this.screen = playLaterScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        switch (this.id) {
            case 0:
                // This branch closes with false, unlike the close(true) used by the lucky-play
                // listeners.
                this.screen.getGame().close(false);
                return;
            default:
                super.clicked(event, x, y);
                GalmefenLog.debug(PlayLaterScreen.TAG, "claimPrizeButton clicked.");
                PlayLaterScreen screen = this.screen;
                // Claims the summary read from the screen's last prize summary, not the one held
                // in settings.
                screen.getGame().claimPrize(PlayLaterScreen.getLastPrizeSummary(screen));
                return;
        }
    }
}
