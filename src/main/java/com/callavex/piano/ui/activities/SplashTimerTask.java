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
        // The timeout only fires if the config has not loaded by the time the timer runs.
        if (!SplashActivity.isConfigLoaded(activity))
            SplashActivity.onSplashTimeout(activity);
    }
}
