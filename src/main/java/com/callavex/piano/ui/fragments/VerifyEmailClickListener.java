/*
 * Starts email verification when the button is tapped. It logs an analytics event, shows progress
 * and runs EmailVerificationTask on a new thread.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class VerifyEmailClickListener implements View.OnClickListener
{
    public final AccountUpdateFragment fragment;

    public VerifyEmailClickListener(AccountUpdateFragment accountUpdateFragment)
    {
        this.fragment = accountUpdateFragment;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsWrapper.getAnalytics().trackEvent("Email Verification",
                "Verify email clicked",
                "", 0L);

        AccountUpdateFragment.showProgress(fragment);

        // A fresh thread is created on every tap because the task blocks on a network fetch; the
        // task itself hides the progress again.
        Thread emailVerificationTask = new Thread(new EmailVerificationTask(this));
        emailVerificationTask.start();
    }
}
