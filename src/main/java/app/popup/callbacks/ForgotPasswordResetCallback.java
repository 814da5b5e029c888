package app.popup.callbacks;

import com.callavex.piano.ui.activities.popups.ForgotPasswordPopupActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

public final class ForgotPasswordResetCallback implements RequestPasswordResetCallback {
    public final ForgotPasswordPopupActivity activity;

    public ForgotPasswordResetCallback(ForgotPasswordPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException exception) {
        ForgotPasswordPopupActivity.hideLoadingProgress(activity);
        if (exception == null) {
            GalmefenLog.debug(ForgotPasswordPopupActivity.getLogTag(), "Reset password successful");
            ForgotPasswordPopupActivity.onResetPasswordSuccess(activity);
        } else {
            AnalyticsWrapper.getAnalytics().trackEvent("Account - forgot password", "Send password error", exception.getMessage(), exception.getCode());
            GalmefenLog.error(ForgotPasswordPopupActivity.getLogTag(), "Reset password failed. Error: " + exception.getMessage());
            // Only the numeric code is passed on, and the popup decides what to show from it.
            ForgotPasswordPopupActivity.parseError(activity, exception.getCode());
        }
    }
}
