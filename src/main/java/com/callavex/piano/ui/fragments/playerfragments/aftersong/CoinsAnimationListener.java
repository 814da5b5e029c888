/*
 * When the coins animation ends, re-enables the statistic page's coins-collect button and posts a
 * CoinsCollectible event on the default EventBus.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.greenrobot.eventbus.EventBus;

public final class CoinsAnimationListener extends AnimatorListenerAdapter {

    public final FragmentActionRunnable holder;

    public CoinsAnimationListener(FragmentActionRunnable holder) {

        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The holder's target must be a DelayedFragmentTask whose target is an
        // AfterSongStatisticFragment, or these casts throw.
        DelayedFragmentTask task = (DelayedFragmentTask) holder.target;
        AfterSongStatisticFragment.getCoinsCollectButton((AfterSongStatisticFragment) task.target).setClickable(true);
        AfterSongStatisticFragment.getCoinsCollectButton((AfterSongStatisticFragment) task.target).setEnabled(true);
        EventBus.getDefault().post(new AftersongBaseFragmentHolder.CoinsCollectible());
    }

}
