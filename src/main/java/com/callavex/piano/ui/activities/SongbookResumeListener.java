/*
 * Songbook fragment resume hook that forwards to MainActivity.refreshOnResume, so resuming the
 * songbook runs the same refresh as MainResumeListener.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.ui.fragments.SongbookFragment;

/**
 * On songbook resume
 */
public final class SongbookResumeListener implements SongbookFragment.IOnResumeListener {
    public final MainActivity activity;

    public SongbookResumeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onResume() {
        MainActivity.refreshOnResume(activity);
    }
}
