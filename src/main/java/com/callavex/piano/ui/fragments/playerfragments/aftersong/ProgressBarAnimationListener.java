/*
 * Sets a progress bar to its exact final value when an animation ends. Mode 0 uses the timing
 * percentage and any other mode uses the hit-rate percentage; the start and repeat callbacks do
 * nothing.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.animation.Animation;
import android.widget.ProgressBar;

public final class ProgressBarAnimationListener implements Animation.AnimationListener {

    public final int mode;
    public final AfterSongStatisticFragment fragment;
    public final ProgressBar progressBar;

    public ProgressBarAnimationListener(AfterSongStatisticFragment fragment, ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    private void handleAnimationCancel(Animation animation) {
    }

    private void handleAnimationEnd(Animation animation) {
    }

    private void handleAnimationRepeat(Animation animation) {
    }

    private void handleAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Setting the exact value at the end means the result does not depend on the last
        // animation frame, whose value is cut to an int.
        switch (this.mode) {
            case 0:
                int progress = AfterSongStatisticFragment.getTimingPercentage(this.fragment);
                this.progressBar.setProgress(progress);
                return;
            default:
                progress = AfterSongStatisticFragment.getHitRatePercentage(this.fragment);
                this.progressBar.setProgress(progress);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
        }
    }
}
