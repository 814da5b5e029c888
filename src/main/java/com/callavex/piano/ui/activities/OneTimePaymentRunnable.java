/*
 * Runnable that applies a OneTimePaymentEvent to MainActivity, adding the one-time-payment offer
 * fragment when the event says show and removing it when it says hide.
 */
package com.callavex.piano.ui.activities;

public final class OneTimePaymentRunnable implements Runnable {
    public final MainActivity.OneTimePaymentEvent event;
    public final MainActivity activity;

    public OneTimePaymentRunnable(MainActivity activity, MainActivity.OneTimePaymentEvent event) {
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (event.isShow()) {
            activity.addOneTimePaymentOfferFragment();
        } else {
            activity.removeOneTimePaymentOfferFragment();
        }
    }
}
