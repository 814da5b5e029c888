/*
 * Runs after an account deletion attempt fails. It dismisses the progress dialog, shows an error
 * message through the fragment when the fragment is still attached, and logs a failure event.
 */
package com.callavex.piano.ui.fragments;

import android.app.ProgressDialog;

import com.callavex.piano.R;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class DeleteAccountFailureRunnable implements Runnable {

    public final GalmefenPreferencesFragmentBase fragment;
    public final ProgressDialog progressDialog;

    public DeleteAccountFailureRunnable(GalmefenPreferencesFragmentBase fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        progressDialog.dismiss();
        // Skips the message when the fragment has no activity to host a dialog; the analytics
        // event below is still sent.
        if (fragment.getActivity() != null) {
            GalmefenPreferencesFragmentBase.notifyAfterDeleteAccountMessage(fragment, R.string.popup_update_account_error_message);
        }
        AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                "Delete account failure", "", 0L);
    }
}
