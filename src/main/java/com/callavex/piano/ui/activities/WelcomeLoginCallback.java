/*
 * Login callback for the welcome screen. It first lets the base callback handle the result, then
 * logs it. On success it calls onLoginSuccessful and hides the progress. On failure with an error
 * it hides the progress, logs a warning and shows an error dialog.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;

/**
 * Welcome Screen
 */
public final class WelcomeLoginCallback extends GalmefenUser.Callback {
    public final WelcomeActivity activity;

    public WelcomeLoginCallback(WelcomeActivity  activity){
        this.activity = activity;
    }

    @Override
    public final void done(boolean user, GalmefenException err) {
        super.done(user, err);

        GalmefenLog.verbose(WelcomeActivity.getLogTag(), "logInWithFacebook.done, success " + user);
        // A failure that arrives with a null error takes neither branch, so hideLoadingProgress is
        // not called here in that case.
        if (user) {
            activity.onLoginSuccessful();
            activity.hideLoadingProgress();
        } else {
            if (null != err) {
                activity.hideLoadingProgress();
                GalmefenLog.warning(WelcomeActivity.getLogTag(), "logInWithFacebook, " + err.getMessage());
                DialogHelper.showErrorDialog(activity, err);
            }
        }
    }
}
