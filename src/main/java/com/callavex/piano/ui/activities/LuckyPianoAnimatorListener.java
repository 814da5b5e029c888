/*
 * Animator listener that runs the default end handling and then calls
 * LuckyPianoCoinsWinActivity.finishLoadingNow once its animation ends.
 */
package com.callavex.piano.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LuckyPianoAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LuckyPianoCoinsWinActivity.finishLoadingNow(); //the animation is over
    }
}
