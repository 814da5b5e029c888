/*
 * Debug drawer button that toggles the rate-us fragment indirectly: it closes the drawer if it is
 * open and posts a RateUsEvent on the default EventBus instead of calling MainActivity directly.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

public final class RateUsToggleListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public RateUsToggleListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        // No fragment means show (true); an existing one means hide (false).
        if (MainActivity.getRateUsFragment(activity) == null) {
            EventBus.getDefault().post(new MainActivity.RateUsEvent(true));
        } else {
            EventBus.getDefault().post(new MainActivity.RateUsEvent(false));
        }
    }
}
