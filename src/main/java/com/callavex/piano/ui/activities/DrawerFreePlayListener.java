/*
 * Debug drawer button that closes the drawer if it is open and opens the free play keyboard
 * through the activity, passing null to gotoFreePlayKeyboard.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class DrawerFreePlayListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public DrawerFreePlayListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        activity.gotoFreePlayKeyboard(null);
    }
}
