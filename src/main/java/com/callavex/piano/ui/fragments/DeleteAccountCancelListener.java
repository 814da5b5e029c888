/*
 * Handles the cancel button of the delete-account confirmation dialog: it dismisses the dialog,
 * then records the cancellation both as an analytics event and through the fragment's reporter.
 */
package com.callavex.piano.ui.fragments;

import android.content.DialogInterface;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class DeleteAccountCancelListener implements DialogInterface.OnClickListener {

    public final GalmefenPreferencesFragmentBase fragment;

    public DeleteAccountCancelListener(GalmefenPreferencesFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The event value 0 carries no numeric payload.
        AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                "Delete account clicked", "Cancel clicked", 0L);
        GalmefenPreferencesFragmentBase.getReporter(fragment).settingsDeleteAlertCancelClicked();
    }
}
