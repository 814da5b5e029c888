/*
 * Starts the coin flight once a media player finishes: it stops and releases that player, then
 * animates the lucky piano coins layout's translationY from 0 to the bar height over 800 ms. A
 * CoinsAnimationListener, given this listener so it can reach the activity, takes over when the
 * slide ends.
 */
package com.callavex.piano.ui.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.MediaPlayer;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.callavex.piano.R;

public final class LuckyPianoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LuckyPianoCoinsWinActivity activity;

    public LuckyPianoCompletionListener(LuckyPianoCoinsWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released here, so it must not be used after this callback.
        mediaPlayer.stop();
        mediaPlayer.release();

        //coins flying animation
        final ObjectAnimator coinsObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.findViewById(R.id.lucky_piano_coins_layout),
                PropertyValuesHolder.ofFloat("translationY", 0f, LuckyPianoCoinsWinActivity.getBarHeight()));
        coinsObjectAnimator.setDuration(800);
        coinsObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        coinsObjectAnimator.addListener(new CoinsAnimationListener(this));
        coinsObjectAnimator.start();
    }
}
