/*
 * Fills a progress bar toward the fragment's timing percentage as the countdown runs and does
 * nothing on finish; ChainedProgressCountdownTimer starts it after the hit-rate bar completes.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

public final class ProgressCountdownTimer extends CountDownTimer {

    public final AfterSongStatisticFragment fragment;
    public final int speed;
    public final ProgressBar progressBar;

    public ProgressCountdownTimer(AfterSongStatisticFragment fragment, long j, long j2, int i, ProgressBar progressBar) {
        super(j, j2);
        this.fragment = fragment;
        this.speed = i;
        this.progressBar = progressBar;
    }

    @Override
    public final void onTick(long j) {
        // Same formula as the chained timer: with speed 2000 the divisor is 20, so 1000 ms left
        // gives j2 = 50, half the timing percentage.
        long j2 = j / ((long) (this.speed / 100));
        AfterSongStatisticFragment fragment = this.fragment;
        double progress = AfterSongStatisticFragment.getTimingPercentage(fragment) - (((double) j2) / 100.0d) * ((double) AfterSongStatisticFragment.getTimingPercentage(fragment));
        this.progressBar.setProgress((int) progress);
    }

    @Override
    public final void onFinish() {
    }
}
