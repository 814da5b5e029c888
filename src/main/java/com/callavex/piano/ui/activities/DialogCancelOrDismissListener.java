/*
 * Dialog button listener whose type chooses the action: 0 cancels the dialog and any other value
 * dismisses it.
 */
package com.callavex.piano.ui.activities;

import android.content.DialogInterface;

public final class DialogCancelOrDismissListener implements DialogInterface.OnClickListener {

    public final int type;

    public DialogCancelOrDismissListener(int t) {
        type = t;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                // cancel() also runs the dialog's cancel listener before dismissing; dismiss()
                // does not.
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
        }
    }
}
