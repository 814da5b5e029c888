/*
 * View click listener for the custom two-button dialog's no button. It cancels the dialog and then
 * calls the optional callback's cancel().
 */
package com.callavex.piano.ui.uiutils;

import android.app.Dialog;
import android.view.View;

public final class ExitNoClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final DialogHelper.ConfirmCallback callback;

    public ExitNoClickListener(Dialog dialog, DialogHelper.ConfirmCallback callback) {

        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Cancelling also fires any cancel listener set on the dialog, which is why DialogHelper
        // passes a null callback here.
        dialog.cancel();
        if (callback != null) {
            callback.cancel();
        }
    }
}
