/*
 * Marks the offer fragment as dismissable and then posts a sticky InitOfferEvent with both flags
 * false on the default EventBus. Because the event is sticky, a subscriber registering afterwards
 * still gets it.
 */
package com.callavex.piano.features.initOffer;

import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class InitOfferDismissTask implements Runnable {
    public final InitWithSubscriptionOfferFragment fragment;

    public InitOfferDismissTask(InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment) {
        this.fragment = initWithSubscriptionOfferFragment;
    }

    public final void run() {
        InitWithSubscriptionOfferFragment.markCanDismiss(this.fragment);
        EventBus.getDefault().postSticky(new MainActivity.InitOfferEvent(false, false));
    }
}
