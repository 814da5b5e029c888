/*
 * Resume hook that passes the activity's resume to MainActivity.refreshOnResume, the same call
 * that SongbookResumeListener makes.
 */
package com.callavex.piano.ui.activities;

/**
 * onResume
 */
public final class MainResumeListener implements MainActivity.IOnResumeListener {
    public final MainActivity activity;

    public MainResumeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onResume() {
        MainActivity.refreshOnResume(activity);
    }
}
