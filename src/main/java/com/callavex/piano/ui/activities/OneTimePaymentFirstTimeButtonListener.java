/*
 * Debug drawer button that closes the drawer when it is open and then posts a
 * OneTimePaymentFirstTimeEvent on the default EventBus.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

/**
 * One time purchase for first time
 */
public final class OneTimePaymentFirstTimeButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public OneTimePaymentFirstTimeButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        // The check is made against the first-time purchase fragment rather than the regular one.
        // The flag is true when that fragment is absent and false when it exists.
        if (MainActivity.getFirstTimePurchaseFragment(activity) == null) {
            EventBus.getDefault().post(new MainActivity.OneTimePaymentFirstTimeEvent(true));
        } else {
            EventBus.getDefault().post(new MainActivity.OneTimePaymentFirstTimeEvent(false));
        }
    }
}
