/*
 * Dialog button listener that dismisses the dialog and then confirms through the optional
 * callback. Unlike cancel, dismiss does not fire the dialog's cancel listener.
 */
package com.callavex.piano.ui.uiutils;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final DialogHelper.ConfirmCallback callback;

    public ConfirmClickListener(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        if (callback != null) {
            callback.confirm();
        }
    }

}
