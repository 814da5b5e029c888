/*
 * Ad-completion listener for restarting a song. It logs the result and marks the activity resumed.
 * It then schedules a type 0 MainActivityTaskRunnable for 1.5 seconds later, which hides the pause
 * screen and shows the game. Finally it tells the ad provider it is done and re-enables the pause
 * screen.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class RestartSongAdListener
implements AdProvider.OnAdCompletedListener
{

    public final GameActivity activity;
    public final AdProvider adProvider;

    public RestartSongAdListener(final GameActivity a, final AdProvider ap) {
        activity = a;
        adProvider = ap;
    }

    @Override
    public final void onAdCompleted(final boolean isCompleted, final int numPlays) {
        GalmefenLog.info(GameActivity.TAG, "onRestartSong OnAdCompletedListener adProvider: " +
                adProvider.getName() + ", isCompleted = " + isCompleted);
        activity.isResumed = true;
        GameActivity.getWeakHandler(activity).postDelayed(new MainActivityTaskRunnable(
                this, 0), 1500L);
        adProvider.done(activity);
        GameActivity.enablePauseScreen(activity);
    }
}
