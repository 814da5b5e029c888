/*
 * Shared click listener for the pause dialog's three buttons. It dismisses the dialog, then uses
 * the clicked view's id to call the listener's resume, done or restart method.
 */
package com.callavex.piano.ui.uiutils;

import android.app.Dialog;
import android.view.View;

import com.callavex.piano.R;

public final class PauseDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final DialogHelper.PauseDilogButtonsListener listener;

    public PauseDialogClickListener(Dialog dialog, DialogHelper.PauseDilogButtonsListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog is gone before the listener acts. A view with any
        // other id only dismisses the dialog.
        dialog.dismiss();
        final int id = v.getId();
        if(id == R.id.resume_button) {
            listener.onResumeClicked();
        } else if (id == R.id.done_button) {
            listener.onDoneClicked();
        } else if (id == R.id.restart_button) {
            listener.onRestartClicked();
        }
    }
}
