/*
 * Runnable that looks up the leaders of one song's highscore table and reports to the callback
 * through ResultCallback.UiThread: on success it passes the list with a null error.
 */
package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;

public final class LeaderboardFetchTask implements Runnable {

    public final String songId;
    public final int limit;
    public final ResultCallback callback;
    public final HighscoreTableWrapper.TABLE_NAME tableName;

    public LeaderboardFetchTask(String songId, int limit, HighscoreTableWrapper.TABLE_NAME tableName, ResultCallback callback) {
        this.callback = callback;
        this.songId = songId;
        this.limit = limit;
        this.tableName = tableName;
    }

    @Override
    public final void run() {
        try {
            ResultCallback.UiThread.execute(callback, HighscoreTableWrapper.getLeaders(songId, limit, tableName), null);
        } catch (Exception e) {
            // On any exception the callback gets a null result with the exception, and only then
            // is the message logged.
            ResultCallback.UiThread.execute(callback, null, e);
            GalmefenLog.error(HighscoreTableWrapper.getTag(), e.getMessage());
        }
    }
}
