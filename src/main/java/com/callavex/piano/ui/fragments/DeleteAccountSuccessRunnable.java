/*
 * Runs after an account is deleted. It dismisses the progress dialog, clears the locally held song
 * list, shows a completion message if the fragment is still attached, and logs a success event.
 */
package com.callavex.piano.ui.fragments;

import android.app.ProgressDialog;

import com.callavex.piano.R;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class DeleteAccountSuccessRunnable implements Runnable {

    public final GalmefenPreferencesFragmentBase fragment;
    public final ProgressDialog progressDialog;

    public DeleteAccountSuccessRunnable(GalmefenPreferencesFragmentBase fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        progressDialog.dismiss();
        // Clears songs before the attachment check, so this happens even when the fragment has
        // been detached.
        MySongs.clear();
        if (fragment.getActivity() != null) {
            GalmefenPreferencesFragmentBase.notifyAfterDeleteAccountMessage(fragment, R.string.settings_delete_account_done);
        }
        AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                "Delete account success", "", 0L);
    }
}
