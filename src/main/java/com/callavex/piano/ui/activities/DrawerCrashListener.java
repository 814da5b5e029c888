/*
 * Debug drawer button that closes the drawer if it is open and then throws a RuntimeException out
 * of the click handler, forcing a crash.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class DrawerCrashListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public DrawerCrashListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        throw new RuntimeException("Debug Drawer: Forcing a crash.");
    }
}
