/*
 * Starts Facebook login when its button is tapped, but only if the fragment's network check
 * passes. It logs and reports the click, then starts the login with the main activity and a
 * FacebookLoginCallback. That callback reads this listener's fragment field to reach back to the
 * login screen.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class FacebookSignInClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public FacebookSignInClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    @Override
    public void onClick(View v) {
        // Returns with nothing tracked or reported when the check fails.
        if (!AccountLoginFragment.checkNetworkConnection(fragment)) {
            return;
        }
        GalmefenLog.verbose(AccountLoginFragment.getLogTag(), "mOnFaceboockSigninClickListener.onClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Create account", "Connect with facebook clicked", "", 0L);
        AccountLoginFragment.getReporter(fragment).createAccountFBConnectClicked();
        GalmefenUser.logInWithFacebook(AccountLoginFragment.getMainActivity(fragment), new FacebookLoginCallback(this));
    }
}
