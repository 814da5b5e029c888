/*
 * Runnable that dispatches to one of three static MainActivity tasks, chosen by a number fixed at
 * construction.
 */
package com.callavex.piano.ui.activities;

public final class MainActivityTaskRunner implements Runnable {

    public final int mTaskNumber;
    public final MainActivity mActivity;

    public MainActivityTaskRunner(MainActivity activity, int taskNumber) {
        this.mTaskNumber = taskNumber;
        this.mActivity = activity;
    }

    @Override
    public void run() {
        switch(mTaskNumber) {
            case 0:
                MainActivity.runTaskZero(mActivity);
                break;
            case 1:
                MainActivity.runTaskOne(mActivity);
                break;
            // Only 0 and 1 have their own methods; any other number, such as 2 or -1, runs
            // runTaskDefault.
            default:
                MainActivity.runTaskDefault(mActivity);
                break;
        }
    }
}
