/*
 * Handles the confirm button of the delete-account dialog: it cancels the dialog, logs the click
 * to analytics, starts deletion through the fragment, and then reports the click.
 */
package com.callavex.piano.ui.fragments;

import android.content.DialogInterface;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {

    public final GalmefenPreferencesFragmentBase fragment;

    public DeleteAccountConfirmListener(GalmefenPreferencesFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        AnalyticsWrapper.getAnalytics().trackEvent("Settings", "Delete account clicked",
                "Delete account clicked", 0L);
        // The reporter is notified only after runDeleteAccount returns, so an exception thrown
        // there would skip the report.
        GalmefenPreferencesFragmentBase.runDeleteAccount(fragment);
        GalmefenPreferencesFragmentBase.getReporter(fragment).settingsDeleteAlertDeleteClicked();
    }
}
