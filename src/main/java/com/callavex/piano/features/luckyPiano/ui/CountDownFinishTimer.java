/*
 * Counts down and, when the time runs out, calls the static finishLoading of one of four loading
 * screens chosen by target: 0 is the lucky piano focus screen, 1 the clear loading screen, 2 the
 * loading screen, and 3 or any other value the coins win screen. onTick routes by the same target
 * to a matching per-tick handler.
 */
package com.callavex.piano.features.luckyPiano.ui;

import android.os.CountDownTimer;

import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.LoadingActivity;
import com.callavex.piano.ui.activities.LuckyPianoCoinsWinActivity;

public final class CountDownFinishTimer extends CountDownTimer {
    /**
     * Fixed for the timer's life, so one timer serves exactly one screen; values outside 0 to 3
     * fall through to the coins win branch.
     */
    public final int target;

    /**
     * millisInFuture and countDownInterval go straight to CountDownTimer; LuckyPianoFocusActivity,
     * for example, passes its timeout in milliseconds, a 1000 ms interval and target 0.
     */
    public CountDownFinishTimer(long millisInFuture, long countDownInterval, int target) {
        super(millisInFuture, countDownInterval);
        this.target = target;
    }

    private final void onTickFocus(long millisUntilFinished) {
    }

    private final void onTickClearLoading(long millisUntilFinished) {
    }

    private final void onTickLoading(long millisUntilFinished) {
    }

    private final void onTickCoinsWin(long millisUntilFinished) {
    }

    public final void onTick(long millisUntilFinished) {
        switch (this.target) {
            case 0:
                onTickFocus(millisUntilFinished);
                return;
            case 1:
                onTickClearLoading(millisUntilFinished);
                return;
            case 2:
                onTickLoading(millisUntilFinished);
                return;
            case 3:
                onTickCoinsWin(millisUntilFinished);
                return;
            default:
                onTickCoinsWin(millisUntilFinished);
                return;
        }
    }

    /**
     * Runs once when the countdown ends, unless cancel() came first; for target 0 the call lowers
     * the focus screen's shared counter and closes that screen only when the counter reaches zero.
     */
    public final void onFinish() {
        switch (this.target) {
            case 0:
                LuckyPianoFocusActivity.finishLoading();
                return;
            case 1:
                ClearLoadingActivity.finishLoading();
                return;
            case 2:
                LoadingActivity.finishLoading();
                return;
            case 3:
                LuckyPianoCoinsWinActivity.finishLoading();
                return;
            default:
                LuckyPianoCoinsWinActivity.finishLoading();
                return;

        }
    }
}
