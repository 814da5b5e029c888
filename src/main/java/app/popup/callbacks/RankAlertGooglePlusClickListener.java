/*
 * Begins a Google sign-in from the rank alert popup on click, but only when the popup reports a
 * network connection. The click is tracked with the popup's "rank" argument before the sign-in
 * starts.
 */
package app.popup.callbacks;

import android.view.View;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RankAlertGooglePlusClickListener implements View.OnClickListener {
    public final RankAlertPopup popup;

    public RankAlertGooglePlusClickListener(RankAlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (RankAlertPopup.checkNetworkConnection(popup)) {
            AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert", "G+ Submit clicked",
                    popup.getArguments().getString("rank"), 0);
            RankAlertPopup.startGoogleSignIn(popup);
        }
    }
}
