/*
 * Runs one MainActivity task chosen by an integer code that is fixed at construction. Code 0 shows
 * the songbook, 1 closes the main drawer and 2 hides the banner. Any other value pauses and then
 * posts the lucky piano cue to the UI thread.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.ui.fragments.SongbookFragment;

/**
 * MainActivity async tasks
 */
public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int code;

    public MainActivityRunnable(MainActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                activity.showSongBookFragment();
                // When the new songbook is off, the current fragment must be a SongbookFragment at
                // this point, or the cast throws.
                if (!MainActivity.getUserPreferences(activity).isNewSongbookEnabled()) {
                    ((SongbookFragment) MainActivity.getCurrentFragment(activity)).updateLists();
                }
                break;
            case 1:
                MainActivity.getMainDrawerLayout(activity).closeDrawer(MainActivity.getDrawerGravity(activity));
                break;
            case 2:
                activity.hideBanner();
                break;
            default:
                // The one-second sleep blocks whichever thread runs this runnable, so code 3 for
                // example waits a second before posting the cue. An interrupt only cuts the pause
                // short, and the cue is still posted.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LuckyPianoCueRunnable cueRunnable = new LuckyPianoCueRunnable();
                activity.runOnUiThread(cueRunnable);
                break;
        }

    }
}
