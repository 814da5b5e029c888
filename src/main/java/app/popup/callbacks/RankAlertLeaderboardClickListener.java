/*
 * Sends the user from the rank alert popup to the leaderboards. The click is tracked with the
 * "rank" argument. A "show_leaderboards_action" broadcast then carries the popup's "keyuid"
 * argument as "key_song_uid", and the popup is dismissed.
 */
package app.popup.callbacks;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RankAlertLeaderboardClickListener implements View.OnClickListener {
    public final RankAlertPopup popup;

    public RankAlertLeaderboardClickListener(RankAlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert", "GoTo Leaderboard", popup.getArguments().getString("rank"), 0);

        Intent intent = new Intent("show_leaderboards_action");
        intent.putExtra("key_song_uid", popup.getArguments().getString("keyuid"));
        popup.getActivity().sendBroadcast(intent);
        popup.dismiss();
    }
}
