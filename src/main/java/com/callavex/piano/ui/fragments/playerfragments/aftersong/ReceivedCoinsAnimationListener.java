/*
 * Plays a sound when the coin reward animation starts. When the animation ends, it shows and
 * starts the coin frame animation, refreshes the balance text, hides the grant-coins text and
 * turns paging back on for the holder's view pager.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;

import com.callavex.piano.user.BalanceTableWrapper;

public final class ReceivedCoinsAnimationListener implements Animation.AnimationListener {

    public final AftersongBaseFragmentHolder holder;
    public final MediaPlayer mediaPlayer;
    public final AnimationDrawable drawable;

    public ReceivedCoinsAnimationListener(AftersongBaseFragmentHolder aftersongBaseFragmentHolder, MediaPlayer mediaPlayer, AnimationDrawable animationDrawable) {
        this.holder = aftersongBaseFragmentHolder;
        this.mediaPlayer = mediaPlayer;
        this.drawable = animationDrawable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        AftersongBaseFragmentHolder holder = this.holder;
        // The view is made visible before its drawable starts, so the frames are shown from the
        // start.
        AftersongBaseFragmentHolder.getCoinsAnimationView(holder).setVisibility(View.VISIBLE);
        this.drawable.start();
        // The balance is read when the animation ends, so the text shows the balance at that
        // moment.
        AftersongBaseFragmentHolder.getCoinsBalanceView(holder).setText(String.valueOf(BalanceTableWrapper.getInstance().getCoinsBalance()));
        AftersongBaseFragmentHolder.getGrantCoinsText(holder).setVisibility(View.GONE);
        AftersongBaseFragmentHolder.getViewPager(holder).setPagingEnabled(true);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // A null player means the animation runs without sound.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
