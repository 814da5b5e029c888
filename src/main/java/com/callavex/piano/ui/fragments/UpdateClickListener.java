/*
 * Handles the account Update button: it logs the tap, and only for input that is valid and has
 * changed does it record an analytics event and save the user data.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class UpdateClickListener implements View.OnClickListener
{
    public final AccountUpdateFragment fragment;

    public UpdateClickListener(AccountUpdateFragment accountUpdateFragment)
    {
        this.fragment = accountUpdateFragment;
    }

    @Override
    public void onClick(View v)
    {
        GalmefenLog.verbose(AccountUpdateFragment.getLogTag(), "mOnUpdateClickListener, onClick");
        // The && evaluates isDataChanged only for valid input; invalid or unchanged input leaves
        // nothing saved and nothing tracked.
        if (AccountUpdateFragment.isInputValid(fragment) && AccountUpdateFragment.isDataChanged(fragment)) {
            AnalyticsWrapper.getAnalytics().trackEvent("Account",
                    "data edited",
                    "", 0L);
            AccountUpdateFragment.updateUserData(fragment);
        }
    }
}
