/*
 * View click listener for the custom two-button dialog's yes button. It dismisses the dialog and
 * then confirms through the optional callback.
 */
package com.callavex.piano.ui.uiutils;

import android.app.Dialog;
import android.view.View;

import com.callavex.piano.utils.GalmefenLog;

public final class ExitYesClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final DialogHelper.ConfirmCallback callback;

    public ExitYesClickListener(Dialog dialog, DialogHelper.ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A dismiss failure is logged under DialogHelper's tag and does not stop the confirm
        // below.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GalmefenLog.error(DialogHelper.TAG, "Dismiss ExitDialog failed", e);
        }
        if (callback != null) {
            callback.confirm();
        }
    }
}
