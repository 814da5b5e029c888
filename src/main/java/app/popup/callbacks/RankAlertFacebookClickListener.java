/*
 * Starts a Facebook login from the rank alert popup when its button is clicked. Nothing happens
 * without a network connection. Otherwise the click is tracked with the popup's "rank" argument.
 * If the popup is still attached to an activity, the login begins with a FacebookLoginCallback
 * that reports back through this listener's popup field.
 */
package app.popup.callbacks;

import android.view.View;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RankAlertFacebookClickListener implements View.OnClickListener {
    public final RankAlertPopup popup;

    public RankAlertFacebookClickListener(RankAlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (RankAlertPopup.checkNetworkConnection(popup)) {
            GalmefenLog.verbose(RankAlertPopup.getLogTag(), "mOnFaceboockSigninClickListener.onClick");
            AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard rank alert", "F Submit clicked",
                    popup.getArguments().getString("rank"), 0);

            if (RankAlertPopup.getAttachedActivity(popup) != null) {
                GalmefenUser.logInWithFacebook(RankAlertPopup.getAttachedActivity(popup), new FacebookLoginCallback(this));
            }
        }
    }
}
