/*
 * Runnable that posts ChangeFreePlayButtonState(true) on the default EventBus, then calls
 * MainActivity.onFreePlayButtonEnabled for the held activity.
 */
package com.callavex.piano.ui.activities;

import org.greenrobot.eventbus.EventBus;

public final class FreePlayButtonRunnable implements Runnable {

    public final MainActivity activity;

    public FreePlayButtonRunnable(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new MainActivity.ChangeFreePlayButtonState(true));
        MainActivity.onFreePlayButtonEnabled(activity);
    }
}
