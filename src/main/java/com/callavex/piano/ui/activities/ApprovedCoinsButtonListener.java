/*
 * Debug drawer button that closes the drawer if it is open and then shows the approved-coins popup
 * with a fixed count of 50 and the localized description text.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * Show approved purchased coins dialog
 */
public final class ApprovedCoinsButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public ApprovedCoinsButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // The drawer is closed only when it is open, so a click while it is closed goes straight
        // to the popup.
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        new ApprovedCoinsPopup.Builder(activity)
                .setCoinsCount(50)
                .setDescription(activity.getString(R.string.popup_approved_coins_description))
                .show();
    }
}
