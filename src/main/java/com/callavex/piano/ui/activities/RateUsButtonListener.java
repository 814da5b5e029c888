/*
 * Debug drawer button that closes the drawer when it is open and then shows the rate-us prompt for
 * this activity through RateUsHelper.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.utils.RateUsHelper;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * RateUs
 */
public final class RateUsButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public RateUsButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        RateUsHelper.showRateUs(activity);
    }
}
