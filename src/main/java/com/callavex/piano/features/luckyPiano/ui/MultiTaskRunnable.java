package com.callavex.piano.features.luckyPiano.ui;

import com.callavex.piano.features.luckyPiano.ui.screens.LuckyPlayScreen;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;

import zalmelor.SongFinishedListener;

/**
 * Runs one of two tasks chosen by branch. The type of target must match the branch, or the cast
 * throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final Object target;
    public final long timeMillis;
    /**
     * 0 picks a LuckyPianoGame screen and 1 ends a song for a SongFinishedListener; any other
     * value does nothing.
     */
    public final int branch;

    public MultiTaskRunnable(Object target, long timeMillis, int branch) {
        this.branch = branch;
        this.target = target;
        this.timeMillis = timeMillis;
    }

    public final void run() {
        final LuckyPianoGame thisGame;
        switch (branch) {
            case 0:
                long timeToNextPlay = timeMillis;
                thisGame = (LuckyPianoGame) target;
                // A time to next play of zero or less opens the play screen. A positive time shows
                // the play-later screen.
                if (timeToNextPlay <= 0L) thisGame.setScreen(new LuckyPlayScreen(thisGame));
                else thisGame.setScreen(new PlayLaterScreen(thisGame));
                return;
            case 1:
                PianoGameFragment gameFragment = ((SongFinishedListener) target).frag;
                // The played length is stored in whole seconds, truncated, e.g. 12900 ms becomes
                // 12.
                PianoGameFragment.getScore(gameFragment).setPlayedLength((int) (timeMillis / 1000.0F));
                // The score is set even when there is no interface to report it to.
                if (PianoGameFragment.getGameActivityInterface(gameFragment) != null) {
                    PianoGameFragment.getGameActivityInterface(gameFragment).onSongFinished(PianoGameFragment.getScore(gameFragment));
                }
                return;
        }


    }
}
