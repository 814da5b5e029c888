/*
 * Forwards a dialog's cancel event to the callback's cancel() method.
 */
package com.callavex.piano.ui.uiutils;

import android.content.DialogInterface;

public final class ConfirmCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper.ConfirmCallback callback;

    public ConfirmCancelListener(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The callback must be non-null. DialogHelper attaches this listener only when one is
        // given.
        callback.cancel();
    }

}
