/*
 * Restores the pager fragment's lucky piano visuals once the game flow reports back. It reaches
 * the fragment through a chain of owners: TaskRunnable to LeadersCallback to
 * LuckyPianoPlayRunnable to the animator listener to the click listener. Both modes reverse the
 * cover animation. They differ only in what happens to the inner fill and the attention animation.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

public final class PagerAnimationRunnable implements Runnable {

    // Mode 0 shows the inner fill and restarts the attention animation,
    // any other mode hides it and cancels the attention animation.
    public final int mode;

    public final TaskRunnable owner;

    public PagerAnimationRunnable(TaskRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0: {
                // The casts assume the owner chain was built by LuckyPianoPlayRunnable's
                // LeadersCallback; any other owner type throws ClassCastException.
                LeadersCallback callback = (LeadersCallback) owner.owner;
                // reverse() plays the cover animation backwards, undoing the cover shown when the
                // button was clicked.
                PagerFragment.getLuckyPianoCoverAnimation(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).reverse();
                PagerFragment.getInnerFill(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).setVisibility(View.VISIBLE);
                PagerFragment pagerFragment = ((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment;
                // The attention animation is rebuilt from the current instance and stored before
                // start(), so the start below runs on the new object.
                PagerFragment.setLuckyPianoAttentionAnimation(pagerFragment,
                        PagerFragment.callInitLuckyPianoAttentionAnimation(pagerFragment, PagerFragment.getLuckyPianoAttentionAnimation(pagerFragment)));
                PagerFragment.getLuckyPianoAttentionAnimation(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).start();
                return;
            }
            default:
            {
                LeadersCallback callback = (LeadersCallback) owner.owner;
                PagerFragment.getLuckyPianoCoverAnimation(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).reverse();
                // GONE removes the fill from layout entirely, unlike the VISIBLE set in mode 0.
                PagerFragment.getInnerFill(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).setVisibility(View.GONE);
                PagerFragment.getLuckyPianoAttentionAnimation(((LuckyPianoPlayRunnable) callback.owner).listener.clickListener.fragment).cancel();
                return;
            }
        }
    }
}
