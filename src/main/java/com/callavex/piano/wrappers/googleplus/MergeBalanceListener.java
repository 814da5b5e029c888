/*
 * Finishes a Google login once the balance merge returns: the loading indicator always stops, and
 * the screen is told of success only when isMerged is true.
 */
package com.callavex.piano.wrappers.googleplus;

import com.callavex.piano.user.GalmefenUser;

public final class MergeBalanceListener implements GalmefenUser.MergeBalanceCallback {
    public final ParseLoginCallback loginCallback;

    public MergeBalanceListener(ParseLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void done(boolean isMerged, Exception e) {
        loginCallback.screen.hideLoadingProgress();
        if (isMerged) {
            loginCallback.screen.onLoginSuccessful();
        }
    }
}
