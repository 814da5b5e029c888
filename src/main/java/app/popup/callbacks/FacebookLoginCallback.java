/*
 * Reacts to the end of a Facebook login started from the rank alert popup. It runs the parent
 * callback's handling first, then drives the popup through the click listener it was created with.
 * On success the popup is marked as logged in and its progress is hidden. On failure with an
 * exception, progress is hidden and an error dialog is shown on the popup's activity.
 */
package app.popup.callbacks;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;

public final class FacebookLoginCallback extends GalmefenUser.Callback {
    public final RankAlertFacebookClickListener clickHandler;

    public FacebookLoginCallback(RankAlertFacebookClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void done(boolean processed, GalmefenException exception) {
        super.done(processed, exception);
        GalmefenLog.verbose(RankAlertPopup.getLogTag(), "logInWithFacebook.done, success " + processed);
        // When processed is false and exception is null, neither branch runs and the popup is left
        // unchanged.
        if (processed) {
            clickHandler.popup.onLoginSuccessful();
            clickHandler.popup.hideLoadingProgress();
        } else if (exception != null) {
            clickHandler.popup.hideLoadingProgress();
            GalmefenLog.warning(RankAlertPopup.getLogTag(), "logInWithFacebook, " + exception.getMessage());
            DialogHelper.showErrorDialog(RankAlertPopup.getAttachedActivity(clickHandler.popup), exception);
        }
    }
}
