/*
 * Debug drawer button that closes the drawer when it is open, clears the stored flag and time of
 * the subscription offer being shown, and then posts task 1 to the activity's handler.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * Reset subscription offer shown to false (onClick)
 */
public final class ResetSubscriptionOfferButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public ResetSubscriptionOfferButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        // Both the flag and its timestamp are reset, to false and 0.
        MainActivity.getUserPreferences(activity).setInitWithSubscriptionOfferShown(false);
        MainActivity.getUserPreferences(activity).setInitWithSubscriptionOfferShownAt(0L);
        // The task is posted only after both preference values have been written.
        MainActivity.getHandler(activity).post(new MainActivityTaskRunnable(this, 1));
    }
}
