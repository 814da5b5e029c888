/*
 * On click, records in the popup's result bundle that the all-access option was chosen, then
 * dismisses the popup.
 */
package com.callavex.piano.ui.fragments;

import android.os.Bundle;
import android.view.View;

public final class AllAccessClickListener implements View.OnClickListener {

    public final VipCancelPopup popup;

    public AllAccessClickListener(final VipCancelPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(final View v) {
        // The bundle is created only when missing, so an existing one keeps its other entries.
        if (popup.result == null) {
            popup.result = new Bundle();
        }
        popup.result.putBoolean("all_access_clicked", true);
        popup.dismiss();
    }
}
