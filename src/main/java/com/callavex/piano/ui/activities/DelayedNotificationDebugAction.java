/*
 * Debug-drawer button listener that closes the drawer if it is open, then schedules a type 2
 * MainActivityTaskRunnable on the activity's handler, which posts a grant-coins notification
 * later.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class DelayedNotificationDebugAction implements ButtonAction.Listener {

    public final MainActivity activity;

    public DelayedNotificationDebugAction(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDebugDrawer(activity).isDrawerOpen()) {
            MainActivity.getDebugDrawer(activity).closeDrawer();
        }
        // 45000 ms gives a 45-second delay. Passing this as the source lets the type 2 case read
        // activity back from it.
        MainActivity.getHandler(activity).postDelayed(new MainActivityTaskRunnable(
                this, 2), 45000L);
    }
}
