/*
 * Timer task that, on each run, posts a FragmentActionRunnable built from itself with code 2 to
 * the UI thread, so the statistic page's frame and glow drawables can be reached from there.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

public final class StatisticAnimationTask extends TimerTask {

    public final AfterSongStatisticFragment fragment;
    public final AnimationDrawable frameDrawable;
    public final AnimationDrawable glowDrawable;

    public StatisticAnimationTask(AfterSongStatisticFragment fragment, AnimationDrawable frameDrawable,
                           AnimationDrawable glowDrawable) {

        this.fragment = fragment;
        this.frameDrawable = frameDrawable;
        this.glowDrawable = glowDrawable;
    }

    @Override
    public final void run() {

        Activity activity = fragment.activity;
        // Nothing is posted while the fragment has no activity, because run is called on the
        // timer's thread and UI work must go through the activity.
        if(null != activity) {
            activity.runOnUiThread(new FragmentActionRunnable(this, 2));
        }
    }
}
