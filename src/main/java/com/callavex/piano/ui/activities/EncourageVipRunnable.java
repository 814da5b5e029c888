/*
 * Runnable that applies an EncourageVipEvent to MainActivity, adding the encourage-subscription
 * fragment when the event says show and removing it otherwise.
 */
package com.callavex.piano.ui.activities;

public final class EncourageVipRunnable implements Runnable {
    public final MainActivity.EncourageVipEvent event;
    public final MainActivity activity;

    public EncourageVipRunnable(MainActivity activity, MainActivity.EncourageVipEvent event) {
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (event.isShow()) {
            activity.addEncourageSubscriptionFragment();
        } else {
            activity.removeEncourageSubscriptionFragment();
        }
    }
}
