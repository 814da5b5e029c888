/*
 * Fetches the global highscore leaders for a username and returns the user's position among them;
 * any exception is logged and gives -1.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.leaderboards.LeaderboardUtils;

import java.util.concurrent.Callable;

public final class LeaderboardFetchCallable implements Callable {

    public final String username;

    public LeaderboardFetchCallable(String username) {
        this.username = username;
    }

    @Override
    public final Object call() {
        try {
            // The same username is used to fetch up to HIGHSCORE_GLOBAL_MAX_COUNT leaders and to
            // find the user's place in them.
            return LeaderboardUtils.setupUserInHighscoreList(HighscoreTableWrapper.getLeaders(username, HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT, HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal), username);
        } catch (Exception e) {
            GalmefenLog.error(AftersongBaseFragmentHolder.getLogTag(), e.getMessage());
            return Integer.valueOf(-1);
        }
    }
}
