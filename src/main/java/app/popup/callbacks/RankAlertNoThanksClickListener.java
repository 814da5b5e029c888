/*
 * Closes the rank alert popup when the user declines, after recording a "No Thanks" event with the
 * popup's "rank" argument. No login or navigation is started.
 */
package app.popup.callbacks;

import android.view.View;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RankAlertNoThanksClickListener implements View.OnClickListener {
    public final RankAlertPopup popup;

    public RankAlertNoThanksClickListener(RankAlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert", "No Thanks",
                popup.getArguments().getString("rank"), 0);
        popup.dismiss();
    }
}
