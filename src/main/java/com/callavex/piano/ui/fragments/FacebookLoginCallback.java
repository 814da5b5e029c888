/*
 * Receives the result of a Facebook login started by FacebookSignInClickListener and updates that
 * listener's login fragment. On success it marks the login done, grants the connect award, hides
 * progress, resumes the song book when a main activity exists, and reports success. On failure
 * with an exception it hides progress, logs a warning, shows an error dialog and reports the error
 * type name and message.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;

public final class FacebookLoginCallback extends GalmefenUser.Callback {

    public final FacebookSignInClickListener parentListener;

    public FacebookLoginCallback(FacebookSignInClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void done(boolean success, GalmefenException e) {
        // The superclass handler runs first, before any fragment updates.
        super.done(success, e);
        GalmefenLog.verbose(AccountLoginFragment.getLogTag(), "logInWithFacebook.done, success " + success);
        AccountLoginFragment accountLoginFragment = parentListener.fragment;

        if (success) {
            accountLoginFragment.onLoginSuccessful();
            AccountLoginFragment.awardForFacebookConnect(accountLoginFragment);
            accountLoginFragment.hideLoadingProgress();
            if (AccountLoginFragment.getMainActivity(accountLoginFragment) != null) {
                AccountLoginFragment.getMainActivity(accountLoginFragment).resumeSongBookAfterLogin(true);
            }
            // Passes null for the error type and message because a successful login has no error.
            AccountLoginFragment.getReporter(accountLoginFragment).createAccountFBConnectResponse(null, null, success);
        } else {
            // A failure that carries a null exception does nothing here, so the loading progress
            // stays visible in that case.
            if (e != null) {
                accountLoginFragment.hideLoadingProgress();
                GalmefenLog.warning(AccountLoginFragment.getLogTag(), "logInWithFacebook, " + e.getMessage());

                DialogHelper.showErrorDialog(AccountLoginFragment.getMainActivity(accountLoginFragment), e);

                AccountLoginFragment.getReporter(accountLoginFragment).createAccountFBConnectResponse(e.getType().name(), e.getMessage(), success);
            }
        }
    }
}
