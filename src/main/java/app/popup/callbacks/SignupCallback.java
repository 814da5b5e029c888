/*
 * Handles the result of an email signup in the signup popup. Loading progress is dismissed first.
 * An error is tracked and passed, with this callback and the value 21, to GalmefenUser.updateUser
 * through a SharedHolder. Success notifies the popup and clears its signing-up state. In both
 * cases the reporter records that email signup finished.
 */
package app.popup.callbacks;

import app.dispatch.SharedHolder;

import com.callavex.piano.ui.activities.popups.SignupPopupActivity;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.ParseException;
import com.parse.SignUpCallback;

public final class SignupCallback implements SignUpCallback {
    public final SignupPopupActivity activity;

    public SignupCallback(SignupPopupActivity activity){
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        GalmefenLog.verbose(SignupPopupActivity.getTag(), "mSignUpCallback.done, " + e);
        SignupPopupActivity.dismissLoadingProgress(activity);

        if (e != null) {
            AnalyticsWrapper.getAnalytics().trackEvent("Account-signup", "submit error", e.getMessage(), e.getCode());
            GalmefenUser.updateUser(new SharedHolder(21, this, e));
        } else {
            SignupPopupActivity.onSignupSuccessful(activity);
            SignupPopupActivity.clearSigningUp(activity);
        }
        SignupPopupActivity.getReporter(activity).emailSignUpDoneClicked();
    }
}
