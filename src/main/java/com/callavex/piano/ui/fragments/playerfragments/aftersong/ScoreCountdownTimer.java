/*
 * Counts the shown score up toward maxValue over a fixed 1700 ms, then shows maxValue exactly. It
 * schedules the next step 1700 ms later and releases the fragment's progress sound player.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.CountDownTimer;

import java.util.Timer;

public final class ScoreCountdownTimer extends CountDownTimer {

    public final AfterSongStatisticFragment fragment;
    public final int maxValue;

    public ScoreCountdownTimer(AfterSongStatisticFragment fragment, long countDownInterval, int maxValue) {
        super(1700, countDownInterval);
        this.fragment = fragment;
        this.maxValue = maxValue;
    }

    @Override
    public final void onFinish() {
        AfterSongStatisticFragment fragment = this.fragment;
        // The follow-up step is scheduled only when the score view exists.
        if (AfterSongStatisticFragment.getScoreValue(fragment) != null) {
            AfterSongStatisticFragment.getScoreValue(fragment).setText(String.valueOf(this.maxValue));
            // On its own Timer thread, DelayedFragmentTask mode 2 checks the fragment, then posts
            // the choice between the coin animation and the completed animation to the UI thread.
            new Timer().schedule(new DelayedFragmentTask(this, 2), 1700);
        }
        if (AfterSongStatisticFragment.getProgressPlayer(fragment) != null) {
            // An IllegalStateException from a player in the wrong state is ignored, and the rest
            // of onFinish continues.
            try {
                AfterSongStatisticFragment.getProgressPlayer(fragment).stop();
                AfterSongStatisticFragment.getProgressPlayer(fragment).release();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // With 850 ms left, 850 / 17 = 50, so a maxValue of 1000 shows (100 - 50) * 1000 / 100 =
        // 500; multiplying before dividing keeps the whole-number result exact.
        int maxValue = this.maxValue;
        // Counts the shown score up towards maxValue as the 1700 ms run out
        long shownScore = (100 - (millisUntilFinished / 17)) * ((long) maxValue) / 100;
        AfterSongStatisticFragment fragment = this.fragment;
        if (AfterSongStatisticFragment.getScoreValue(fragment) != null) {
            AfterSongStatisticFragment.getScoreValue(fragment).setText(String.valueOf(shownScore));
        }
    }
}
