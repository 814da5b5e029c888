package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.Callable;

/**
 * Puts the local highscore for songId in the global leaderboard and returns its 0-based rank, or -1
 * when there is no local entry or no rank.
 */
public final class UpdateHighscoreGlobalTask implements Callable<Integer> {

    public final String songId;

    public UpdateHighscoreGlobalTask(String songId) {
        this.songId = songId;
    }

    @Override
    public final Integer call() {
        // Only the locally stored highscore is sent. Without a local entry nothing is sent at all.
        MySongEntry mySongEntry = GalmefenSettings.getInstance().getMySong(songId);
        if (mySongEntry == null) {
            GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscoreGlobal, no local entry for " + songId);
            return -1;
        }
        // The rank is whatever updateGlobalScore returns, passed through unchanged.
        return HighscoreTableWrapper.updateGlobalScore(mySongEntry.getHighscore(), songId);
    }
}
