/*
 * Debug drawer button that closes the drawer when it is open and then posts an EncourageVipEvent
 * on the default EventBus, for whichever subscribers are registered there.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Encourage VIP purchase
 */
public final class EncourageVipButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public EncourageVipButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        // The flag is true when the activity has no purchase fragment yet and false when one
        // exists. For example, a first click with no fragment posts true.
        if (MainActivity.getPurchaseFragment(activity) == null) {
            EventBus.getDefault().post(new MainActivity.EncourageVipEvent(true));
        } else {
            EventBus.getDefault().post(new MainActivity.EncourageVipEvent(false));
        }
    }
}
