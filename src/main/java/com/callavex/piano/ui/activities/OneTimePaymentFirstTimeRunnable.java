/*
 * Runnable that adds the first-time one-time-payment offer fragment to MainActivity when the event
 * says show; a hide event does nothing here, unlike the other show and hide runnables.
 */
package com.callavex.piano.ui.activities;

public final class OneTimePaymentFirstTimeRunnable implements Runnable {
    public final MainActivity.OneTimePaymentFirstTimeEvent event;
    public final MainActivity activity;

    public OneTimePaymentFirstTimeRunnable(MainActivity activity, MainActivity.OneTimePaymentFirstTimeEvent event) {
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (event.isShow()) {
            activity.addOneTimePaymentOfferFirstTimeFragment();
        }
    }
}
