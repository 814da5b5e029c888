/*
 * Completion listener for the splash screen's config download. It logs the retrieval, marks the
 * config as downloaded on the activity, and then submits task 4 to the application's executor.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;

/**
 * On splash screen.
 */
public final class SplashConfigCompleteListener implements OnCompleteListener {
    public final SplashActivity activity;

    public SplashConfigCompleteListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCompleted(boolean isSuccess) {
        GalmefenLog.info(SplashActivity.getLogTag(), "Config file retrieved");
        // The config is marked as downloaded before the task is submitted.
        SplashActivity.markConfigDownloaded(activity);
        GalmefenApplication.getInstance().getExecutor().submit(new MainActivityTaskRunnable(this, 4));
    }
}
