/*
 * Runnable that calls one of three static SplashActivity steps, chosen by a number fixed at
 * construction: 0 for connection restored, 1 for connection retried, and any other value for
 * splash duration passed.
 */
package com.callavex.piano.ui.activities;

public final class SplashTaskRunner implements Runnable {

    public final int mTaskNumber;
    public final SplashActivity mActivity;

    public SplashTaskRunner(SplashActivity activity, int taskNumber) {
        this.mTaskNumber = taskNumber;
        this.mActivity = activity;
    }

    @Override
    public void run() {
        switch(mTaskNumber) {
            case 0:
                SplashActivity.onConnectionRestored(mActivity);
                break;
            case 1:
                SplashActivity.onConnectionRetried(mActivity);
                break;
            default:
                SplashActivity.onSplashDurationPassed(mActivity);
        }
    }
}
