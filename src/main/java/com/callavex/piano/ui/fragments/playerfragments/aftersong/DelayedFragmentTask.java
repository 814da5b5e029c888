/*
 * Timer-thread task that runs a follow-up step of the after-song statistic animation, chosen by
 * mode. Mode 0 and the default mode move their work to the UI thread through
 * FragmentActionRunnable, with modes 3 and 1. Mode 1 calls runCompletedAnimation directly on the
 * timer thread. target must match the mode: the statistic fragment for 0 and 1, and a
 * ScoreCountdownTimer otherwise.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;

import com.callavex.piano.utils.GalmefenLog;

import java.util.TimerTask;

public final class DelayedFragmentTask extends TimerTask {

    public final int mode;
    public final Object target;

    public DelayedFragmentTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Any exception here, including a failed cast, is only logged at info level.
                try {
                    Activity activity = ((AfterSongStatisticFragment) this.target).activity;
                    if (activity != null) {
                        // Mode 3 falls into the runnable's default branch, which slides the coin
                        // views apart and fades in the collect button.
                        activity.runOnUiThread(new FragmentActionRunnable(this, 3));
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    GalmefenLog.info(AfterSongStatisticFragment.TAG, e.getMessage());
                    return;
                }
            case 1:
                AfterSongStatisticFragment.runCompletedAnimation((AfterSongStatisticFragment) this.target);
                return;
            default:
                ScoreCountdownTimer scoreCountdownTimer = (ScoreCountdownTimer) this.target;
                AfterSongStatisticFragment fragment = scoreCountdownTimer.fragment;
                // The same liveness checks as in the other deferred actions, so the
                // coin-or-complete step is skipped once the fragment is gone.
                if (fragment.isVisible()) {
                    if (!(fragment.isRemoving() || fragment.afterSongListener == null)) {
                        Activity activity2 = fragment.activity;
                        if (activity2 != null) {
                            if (!activity2.isFinishing()) {
                                // The runnable is given this task and reaches the score timer
                                // through this.target.
                                fragment.activity.runOnUiThread(new FragmentActionRunnable(this, 1));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
