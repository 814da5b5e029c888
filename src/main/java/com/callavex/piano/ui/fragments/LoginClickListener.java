/*
 * On click, and only when the network check passes, reports the sign-in tap to analytics and the
 * BI reporter and then opens LoginPopupActivity.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.bi.events.BI;
import com.callavex.piano.ui.activities.popups.LoginPopupActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class LoginClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public LoginClickListener(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (AccountLoginFragment.checkNetworkConnection(fragment)) {

            GalmefenLog.verbose(AccountLoginFragment.getLogTag(), "mOnLoginClickListener.onClick");
            AnalyticsWrapper.getAnalytics().trackEvent("Create account", "login clicked", "", 0L);
            // The BI context is set to ACCOUNT_SIGN_IN before the click event is reported.
            AccountLoginFragment.getReporter(fragment).biContext(BI.ContextField.ACCOUNT_SIGN_IN);
            AccountLoginFragment.getReporter(fragment).createAccountLoginClicked();
            final Intent intent = new Intent(AccountLoginFragment.getMainActivity(fragment),
                    LoginPopupActivity.class);
            // The activity is started through the parent fragment with request code 0, so Android
            // delivers the popup's result to the parent fragment's onActivityResult rather than to
            // this fragment.
            fragment.getParentFragment().startActivityForResult(intent, 0);
        }
    }
}
