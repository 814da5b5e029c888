/*
 * Opens the WhyShouldConnectActivity screen when tapped, logging an analytics event first; unlike
 * the other login buttons it makes no network check.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.WhyShouldConnectActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class WhyShouldConnectClickListener implements View.OnClickListener {

    public final AccountLoginFragment fragment;

    public WhyShouldConnectClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsWrapper.getAnalytics().trackEvent("Create account", "Why should I connect clicked", "", 0L);
        GalmefenLog.verbose(AccountLoginFragment.getLogTag(), "whyShouldConnectListener, onclick");
        MainActivity activity = AccountLoginFragment.getMainActivity(fragment);
        Intent intent = new Intent(activity, WhyShouldConnectActivity.class);
        // Started from the fragment without asking for a result; the main activity serves only as
        // the intent's context.
        fragment.startActivity(intent);
    }
}
