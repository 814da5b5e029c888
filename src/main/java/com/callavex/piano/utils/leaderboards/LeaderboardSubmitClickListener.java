/*
 * Click handler for the leaderboard submit button. It first records an analytics event labelled
 * with the clicked view's tag, then broadcasts LEADERBOARD_SUBMIT_CLICKED_ACTION carrying the
 * adapter's song title, song uid and the user's rank.
 */
package com.callavex.piano.utils.leaderboards;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class LeaderboardSubmitClickListener implements View.OnClickListener {

    public final LeaderboardAdapter adapter;
    public final Context context;

    public LeaderboardSubmitClickListener(LeaderboardAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // track the view leaderboard, for analytics
        try {
            AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard screen",
                    "Show",
                    (String) v.getTag(),
                    0L);
        } catch(Exception ex)
        {
            // A failing analytics call is logged and swallowed, so the broadcast below is still
            // sent.
            GalmefenLog.error(LeaderboardAdapter.TAG, ex.getMessage());
        }
        Intent intent = new Intent(LeaderboardUtils.LEADERBOARD_SUBMIT_CLICKED_ACTION);
        intent.putExtra("songTitle", LeaderboardAdapter.getSongTitle(adapter));
        intent.putExtra("keyuid", LeaderboardAdapter.getSongUid(adapter));
        // The adapter position is zero-based, so one is added: a user at position 0 is broadcast
        // as rank 1.
        intent.putExtra("rank", LeaderboardAdapter.getUserPosition(adapter) + 1);
        intent.putExtra("showFrom", "From leaderboard submit button");
        context.sendBroadcast(intent);
    }
}
