/*
 * Starts Google sign-in through the fragment when its button is tapped and the network check
 * passes, logging an analytics event first; if the check fails, nothing happens.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class GooglePlusSignInClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public GooglePlusSignInClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    @Override
    public void onClick(View v) {
        if (!AccountLoginFragment.checkNetworkConnection(fragment)) {
            return;
        }
        AnalyticsWrapper.getAnalytics().trackEvent("Create account", "Google+ signin clicked", "", 0L);
        AccountLoginFragment.startGoogleSignIn(fragment);
    }
}
