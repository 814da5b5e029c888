/*
 * After an earlier load step completes, requests the global highscore table for the fragment's
 * current song, capped at HIGHSCORE_GLOBAL_MAX_COUNT entries. The rows go to a LeadersCallback
 * that owns this object and uses its fragment.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;

public final class LeaderboardLoadCallback implements ResultCallback {

    public final LeaderboardFragment fragment;

    public LeaderboardLoadCallback(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(Object result, Throwable exception) {
        Boolean status = (Boolean) result;

        // Any throwable from building or sending the request is logged and swallowed, so in that
        // case no rows are delivered to the fragment.
        try {
            HighscoreTableWrapper.getLeadersAsync(LeaderboardFragment.getSongEntry(fragment).getUID(), HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT, HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal, new LeadersCallback(this));
        } catch (Throwable cause) {
            GalmefenLog.error(LeaderboardFragment.TAG, cause);
        }
    }
}
