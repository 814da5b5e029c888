/*
 * Ends the Google login after the balance merge. It hides the fragment's progress in every case,
 * even when e is set, and reports a successful login only when fromGoogle is true.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.user.GalmefenUser;

public final class MergeBalanceDoneCallback implements GalmefenUser.MergeBalanceCallback {
    public final GoogleLoginCallback callback;

    public MergeBalanceDoneCallback(GoogleLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(boolean fromGoogle, Exception e) {
        AccountLoginFragment f = (AccountLoginFragment) callback.task.owner;
        f.hideLoadingProgress();
        if (fromGoogle) f.onLoginSuccessful();
    }
}
