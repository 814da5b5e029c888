/*
 * Debug drawer button that closes the drawer when it is open and then shows the confirm-account
 * popup. The popup is filled with a fixed name and email and gets a null third argument.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.ui.fragments.ConfirmAccountPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * Confirm account (onclick)
 */
public final class ConfirmAccountButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public ConfirmAccountButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        ConfirmAccountPopup popup = ConfirmAccountPopup.newInstance("John Doe", "john@doe.com", null);
        // The popup is shown untagged through the support fragment manager.
        popup.show(activity.getSupportFragmentManager(), null);
    }
}
