/*
 * Closes the Google sign-in flow once the balance merge ends. The popup, reached through the login
 * callback's fragment owner, always has its progress hidden. It is told the login succeeded only
 * when the merge succeeded, and the exception is never read.
 */
package app.popup.callbacks;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.user.GalmefenUser;

public final class GooglePlusMergeBalanceCallback implements GalmefenUser.MergeBalanceCallback {
    public final GooglePlusLoginCallback loginCallback;

    public GooglePlusMergeBalanceCallback(GooglePlusLoginCallback loginCallback) {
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
