/*
 * Completes a Google sign-in after the balance merge. It always hides the login fragment's
 * progress, reports a successful login on success, and logs the exception otherwise.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;

/*
 * Called after merging a balance.
 */
public final class MergeBalanceListener implements GalmefenUser.MergeBalanceCallback {

    public final GoogleSignInRunnable googleSignInTask;

    public MergeBalanceListener(GoogleSignInRunnable googleSignInTask) {
        this.googleSignInTask = googleSignInTask;
    }

    @Override
    public final void done(final boolean success, final Exception e) {
        googleSignInTask.holder.fragment.hideLoadingProgress();
        // Only success calls onLoginSuccessful; a failure that comes with a null exception is
        // neither logged nor reported.
        if (success) {
            GalmefenLog.debug(AccountLoginFragment.getLogTag(), "GoogleSignIn: mergeBalance is done with success: " + success);
            googleSignInTask.holder.fragment.onLoginSuccessful();
        }
        else if (e != null) {
            GalmefenLog.error(AccountLoginFragment.getLogTag(), e);
        }
    }
}
