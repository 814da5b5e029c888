/*
 * Finishes a Google sign-in on Parse for an AccountLoginFragment. Whatever the outcome, it first
 * clears the used Google token on a separate thread. On success it updates the installation record
 * and merges the balance. On failure it hides the progress and shows an error dialog. The fragment
 * and the token both come from the TokenFetchTask that started the login.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Handles the result of the Google login on Parse
 */
public final class GoogleLoginCallback implements LogInCallback {

    /**
     * Supplies the token in task.result that TaskRunnable type 1 clears, and the owning fragment
     * in task.owner.
     */
    public final TokenFetchTask task;

    public GoogleLoginCallback(final TokenFetchTask task) {
        this.task = task;
    }

    @Override
    public final void done(final ParseUser parseUser, final ParseException e) {
        // Clear the token from the GoogleAuthClient cache.
        new Thread(new TaskRunnable(this, 1)).start();

        if (e == null) {
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , SUCCESS. Username = " +
                    parseUser.getUsername());
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin success", "", 0L);
            InstallationTableWrapper.updateUser();
            // The progress stays visible until MergeBalanceDoneCallback hides it after the merge.
            GalmefenUser.mergeBalance(new MergeBalanceDoneCallback(this));
        } else {
            AccountLoginFragment fragment = (AccountLoginFragment) task.owner;
            fragment.hideLoadingProgress();
            // The message is trimmed and lower-cased before matching, so " Email Taken " also
            // selects the email-account dialog.
            if (e.getMessage().trim().toLowerCase().contains("email taken")) {
                DialogHelper.showInnerErrorDialog(
                        AccountLoginFragment.getMainActivity(fragment).getString(
                                R.string.sign_in_with_google),
                        "This account was used to sign-in by email.",
                        AccountLoginFragment.getMainActivity(fragment));
            } else {
                DialogHelper.showInnerErrorDialog(
                        AccountLoginFragment.getMainActivity(fragment).getString(
                                R.string.sign_in_with_google),
                        "Sign-in with Google failed, please try again later (Err #323).",
                        AccountLoginFragment.getMainActivity(fragment));
            }
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , error : " +
                    e.getMessage());
        }
    }
}
