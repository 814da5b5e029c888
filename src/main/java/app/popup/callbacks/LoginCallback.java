/*
 * Handles the result of an email login in the login popup. Progress is hidden first. An error is
 * mapped by its code, sent to analytics, and returns early, so the popup stays open for another
 * try. Every other outcome closes the activity.
 */
package app.popup.callbacks;

import com.callavex.piano.ui.activities.popups.LoginPopupActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class LoginCallback implements LogInCallback {
    public final LoginPopupActivity activity;

    public LoginCallback(LoginPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        GalmefenLog.verbose(LoginPopupActivity.getLogTag(), "done, " + user + " " + e);

        LoginPopupActivity.hideLoadingProgress(activity);
        if (e != null) {
            LoginPopupActivity.parseError(activity, e.getCode());
            AnalyticsWrapper.getAnalytics().trackEvent("Account-login", "login error", e.getMessage(), e.getCode());
            return;
        } else if (user != null) {
            // A null user with no error skips the success handler but still reaches finish below.
            LoginPopupActivity.onLoginSucceeded(activity);
        }

        activity.finish();
    }
}
