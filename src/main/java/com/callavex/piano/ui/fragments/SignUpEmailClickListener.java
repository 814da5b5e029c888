/*
 * Opens the email sign-up popup when its button is tapped and the network check passes, after
 * logging and reporting the click. If the check fails, nothing is logged and no popup opens.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.ui.activities.popups.SignupPopupActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class SignUpEmailClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public SignUpEmailClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    @Override
    public void onClick(View v) {
        if (!AccountLoginFragment.checkNetworkConnection(fragment)) {
            return;
        }
        GalmefenLog.verbose(AccountLoginFragment.getLogTag(), "mOnSignUpClickListener.onClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Create account", "Connect with email clicked", "", 0L);
        AccountLoginFragment.getReporter(fragment).createAccountEmailConnectClicked();

        Intent signUpIntent = new Intent(AccountLoginFragment.getMainActivity(fragment), SignupPopupActivity.class);
        // Started from the parent fragment with request code 1, so the parent's onActivityResult
        // receives the result under that code, not this fragment's; the main activity serves only
        // as the intent's context.
        fragment.getParentFragment().startActivityForResult(signUpIntent, 1);
    }
}
