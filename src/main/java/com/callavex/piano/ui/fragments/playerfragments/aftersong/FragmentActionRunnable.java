/*
 * UI-thread step of the after-song statistic animation, chosen by mode; the type of target depends
 * on the mode. Mode 0 marks the animation finished and tells the listener. Mode 1 reaches the
 * score timer through a DelayedFragmentTask and starts either the coin sequence or the completed
 * animation. Mode 2 swaps the opening coin animation for the spinning one. Any other mode reaches
 * the fragment through a DelayedFragmentTask and moves the coin views apart.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FragmentActionRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public FragmentActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AfterSongStatisticFragment fragment = (AfterSongStatisticFragment) this.target;
                AfterSongStatisticFragment.setAnimationFinished(fragment);
                fragment.afterSongListener.setAnimationPassed(true);
                return;
            case 1:
                ScoreCountdownTimer timer = (ScoreCountdownTimer) ((DelayedFragmentTask) this.target).target;
                // When coins were earned, paging is switched off before the coin animation starts.
                // With zero or fewer coins, the completed animation plays instead.
                if (AfterSongStatisticFragment.getReceivedCoins(timer.fragment) > 0) {
                    AfterSongListener listener = timer.fragment.afterSongListener;
                    if (listener != null) {
                        listener.setPagingEnabled(false);
                    }
                    AfterSongStatisticFragment.runCoinsAnimation(timer.fragment);
                    AfterSongStatisticFragment.setAnimationFinished(timer.fragment);
                } else {
                    AfterSongStatisticFragment.runCompletedAnimation(timer.fragment);
                }
                return;
            case 2:
                ((StatisticAnimationTask) this.target).frameDrawable.stop();
                AfterSongStatisticFragment animatedFragment = ((StatisticAnimationTask) this.target).fragment;
                AfterSongStatisticFragment.getCoinSpinAnimation(animatedFragment).setVisibility(View.VISIBLE);
                AfterSongStatisticFragment.getCoinOpenAnimation(animatedFragment).setVisibility(View.INVISIBLE);
                ((StatisticAnimationTask) this.target).glowDrawable.start();
                return;
            default:
                // Slides the coin views apart and fades in the collect button
                AfterSongStatisticFragment statisticFragment = (AfterSongStatisticFragment) ((DelayedFragmentTask) this.target).target;
                // dp values become pixels for the screen's density; at density 2, 44 dp is 88 px
                // and 20 dp is 40 px.
                float coinShiftPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f, statisticFragment.getResources().getDisplayMetrics());
                float buttonRisePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, statisticFragment.getResources().getDisplayMetrics());
                // The coin moves left and the reward text moves right by the same distance, so
                // they part evenly; all three animations last 500 ms and start together.
                ViewPropertyAnimator coinSpinAnimator = AfterSongStatisticFragment.getCoinSpinAnimation(statisticFragment).animate().translationX(-coinShiftPx).setDuration(500);
                coinSpinAnimator.start();
                AfterSongStatisticFragment.getCoinRewardTextView(statisticFragment).animate().translationX(coinShiftPx).alpha(1.0f).setDuration(500).start();
                // Only the button's animator gets a CoinsAnimationListener, and that listener
                // receives this runnable.
                AfterSongStatisticFragment.getCoinsCollectButton(statisticFragment).animate().setListener(new CoinsAnimationListener(this)).translationY(-buttonRisePx).alpha(1.0f).setDuration(500).start();
                return;
        }
    }
}
