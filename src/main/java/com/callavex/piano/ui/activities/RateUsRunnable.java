/*
 * Runnable that applies a RateUsEvent to MainActivity, adding the rate-us fragment when the event
 * says show and removing it otherwise.
 */
package com.callavex.piano.ui.activities;

public final class RateUsRunnable implements Runnable {
    public final MainActivity.RateUsEvent event;
    public final MainActivity activity;

    public RateUsRunnable(MainActivity activity, MainActivity.RateUsEvent event) {
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (event.isShow()) {
            activity.addRateUsFragment();

        } else {
            activity.removeRateUsFragment();
        }
    }
}
