/*
 * Handles the end of music playback by logging it, moving the play screen into its DONE state and
 * then showing the win. The state is set before showWin is called.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.audio.Music;
import com.callavex.piano.utils.GalmefenLog;

public final class MusicEndListener implements Music.OnCompletionListener {
    public final LuckyPlayScreen screen;

    public MusicEndListener(LuckyPlayScreen luckyPlayScreen) {
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void onCompletion(Music music) {
        GalmefenLog.debug(LuckyPlayScreen.TAG, "Music stopped.");
        this.screen.setState(LuckyPlayScreen.State.DONE);
        LuckyPlayScreen.showWin(this.screen);
    }
}
