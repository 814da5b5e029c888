/*
 * Closes the VipCancelPopup on click without writing anything to its result bundle, unlike
 * AllAccessClickListener.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final VipCancelPopup popup;

    public DismissClickListener(final VipCancelPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(final View v) {
        popup.dismiss();
    }
}
