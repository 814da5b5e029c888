/*
 * Dialog button listener that cancels the dialog and then reports the cancel through the optional
 * callback. A null callback only cancels the dialog.
 */
package com.callavex.piano.ui.uiutils;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final DialogHelper.ConfirmCallback callback;

    public CancelClickListener(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Cancelling also fires any cancel listener set on the dialog, so a callback that is also
        // registered there hears cancel twice.
        dialog.cancel();
        if (callback != null) {
            callback.cancel();
        }
    }

}
