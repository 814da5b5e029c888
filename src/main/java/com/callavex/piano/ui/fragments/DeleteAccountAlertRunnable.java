/*
 * Shows an alert dialog titled for account deletion, with a message string resource chosen by the
 * caller and a single neutral OK button. It holds only the fragment and that resource id until it
 * is run.
 */
package com.callavex.piano.ui.fragments;

import android.app.AlertDialog;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.DialogCancelOrDismissListener;

public final class DeleteAccountAlertRunnable implements Runnable {

    public final GalmefenPreferencesFragmentBase fragment;
    public final int messageResId;

    public DeleteAccountAlertRunnable(GalmefenPreferencesFragmentBase fragment, int messageResId) {
        this.fragment = fragment;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        // Uses the fragment's current activity as the dialog context, so this should run while the
        // fragment is attached; the AppCompat light alert theme styles the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.settings_delete_account_title)
                .setMessage(messageResId)
                .setNeutralButton(android.R.string.ok, new DialogCancelOrDismissListener(1))
                .show();
    }
}
