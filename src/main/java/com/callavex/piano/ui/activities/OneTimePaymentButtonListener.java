/*
 * Debug drawer button that closes the drawer when it is open and then posts a OneTimePaymentEvent
 * on the default EventBus for any registered subscribers.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

/**
 * One time purchase
 */
public final class OneTimePaymentButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public OneTimePaymentButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        // The event flag is true when no purchase fragment exists yet and false when one is
        // already present.
        if (MainActivity.getPurchaseFragment(activity) == null) {
            EventBus.getDefault().post(new MainActivity.OneTimePaymentEvent(true));
        } else {
            EventBus.getDefault().post(new MainActivity.OneTimePaymentEvent(false));
        }
    }
}
