/*
 * Ends the signup-path Google sign-in after the balance merge. The owning popup's progress is
 * hidden whatever the outcome, and onLoginSuccessful runs only when success is true; the exception
 * argument is ignored.
 */
package app.popup.callbacks;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.user.GalmefenUser;

public final class GooglePlusSignupMergeBalanceCallback implements GalmefenUser.MergeBalanceCallback {
    public final GooglePlusSignupLoginCallback loginCallback;

    public GooglePlusSignupMergeBalanceCallback(GooglePlusSignupLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void done(boolean success, Exception e) {
            ((RankAlertPopup) loginCallback.fragment.owner).hideLoadingProgress();
            if (success) {
                ((RankAlertPopup) loginCallback.fragment.owner).onLoginSuccessful();
            }
        }
}
