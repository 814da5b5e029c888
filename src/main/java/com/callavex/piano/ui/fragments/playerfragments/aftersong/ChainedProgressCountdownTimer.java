/*
 * Fills a progress bar toward the fragment's hit-rate percentage as the countdown runs, then
 * starts a second timer, so two bar animations play one after the other.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

public final class ChainedProgressCountdownTimer extends CountDownTimer {

    public final AfterSongStatisticFragment fragment;
    public final int speed;
    public final ProgressBar progressBar;
    public final ProgressCountdownTimer nextTimer;

    public ChainedProgressCountdownTimer(AfterSongStatisticFragment fragment, long j, long j2, int i, ProgressBar progressBar, ProgressCountdownTimer progressCountdownTimer) {
        super(j, j2);
        this.fragment = fragment;
        this.speed = i;
        this.progressBar = progressBar;
        this.nextTimer = progressCountdownTimer;
    }

    @Override
    public final void onFinish() {
        // nextTimer is started only here, so the second bar waits until this one finishes.
        this.nextTimer.start();
    }

    @Override
    public final void onTick(long j) {
        // speed / 100 is integer division. With speed 1000 the divisor is 10, so 500 ms left gives
        // j2 = 50 and progress p - 0.5p, half the hit rate. With 0 ms left the bar shows the full
        // percentage.
        long j2 = j / ((long) (this.speed / 100));
        AfterSongStatisticFragment fragment = this.fragment;
        double progress = AfterSongStatisticFragment.getHitRatePercentage(fragment) - (((double) j2) / 100.0d) * ((double) AfterSongStatisticFragment.getHitRatePercentage(fragment));
        this.progressBar.setProgress((int) progress);
    }
}
