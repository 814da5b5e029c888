/*
 * On click, records a logout event in analytics and opens a two-button confirmation dialog on the
 * fragment's activity. The sign-out itself is left to SignOutConfirmCallback, which receives this
 * listener.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/*
 * Asks for confirmation when the logout button is clicked.
 */
public final class LogoutClickListener implements View.OnClickListener {
    
    public final AccountUpdateFragment accountFragment;

    public LogoutClickListener(final AccountUpdateFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsWrapper.getAnalytics().trackEvent("Account",
                                                   "logout clicked",
                                                   "", 
                                                   0);
        // The arguments go in the order title, description, confirm label, cancel label, callback,
        // activity. The fragment must be attached, since getString needs its host.
        DialogHelper.showTwoButtonsDialog(accountFragment.getString(R.string.popup_logout_title),
                                          accountFragment.getString(R.string.popup_logout_description),
                                          accountFragment.getString(R.string.popup_logout_logout_button),
                                          accountFragment.getString(R.string.popup_logout_logout_cancel_button),
                                          new SignOutConfirmCallback(this),
                                          this.accountFragment.getActivity());
    };
}
