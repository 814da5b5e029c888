/*
 * Opens the forgot-password popup from the login fragment. The BI context is set before the
 * network check, so it is recorded even when the tap is then dropped for lack of a connection.
 * Analytics and both reporter events are sent only after the check passes.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.bi.events.BI;
import com.callavex.piano.ui.activities.popups.ForgotPasswordPopupActivity;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public ForgotPasswordClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    @Override
    public void onClick(View v) {
        AccountLoginFragment.getReporter(fragment).biContext(BI.ContextField.ACCOUNT_FORGOT_PASSWORD);

        if (!AccountLoginFragment.checkNetworkConnection(fragment)) {
            return;
        }

        AnalyticsWrapper.getAnalytics().trackEvent("Create account", "Forgot password clicked", "", 0L);
        AccountLoginFragment.getReporter(fragment).loginForgotPasswordClicked();

        // Two separate reporter events are sent for the same click, one under login and one under
        // account creation.
        AccountLoginFragment.getReporter(fragment).createAccountForgotPasswordClicked();
        ForgotPasswordPopupActivity.show(fragment.getActivity());
    }
}
