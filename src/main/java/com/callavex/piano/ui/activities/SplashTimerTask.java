package com.callavex.piano.ui.activities;

import java.util.TimerTask;

/**
 * On splash screen
 */
public final class SplashTimerTask extends TimerTask {
    public final SplashActivity activity;

    public SplashTimerTask(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The watchdog only fires if the subscription callback has not run by the time the timer
        // runs.
        if (!SplashActivity.getCalledCheckSubscriptionCallback(activity))
            SplashActivity.onCheckSubscriptionWatchdog(activity);
    }
}
