/*
 * Waits for the lucky piano cover animation to start, then schedules the lucky piano game to
 * launch 900 ms later through the fragment's handler. It keeps the click listener for access to
 * the fragment, plus the toolbar view and its measured height from before the toolbar was
 * collapsed.
 */
package com.callavex.piano.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LuckyPianoAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Height measured before the click listener set the toolbar height to 0, or -1 when no toolbar
     * was found.
     */
    public final int toolbarHeight;
    public final LuckyPianoClickListener clickListener;
    public final View view;

    public LuckyPianoAnimatorListener(final LuckyPianoClickListener clickListener,
                                      final View view,
                                      final int toolbarHeight) {
        super();
        this.clickListener = clickListener;
        this.view = view;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Clears every listener on the cover animation, this one included, so a restart or reverse
        // of the same animation does not schedule the game again.
        PagerFragment.getLuckyPianoCoverAnimation(clickListener.fragment).removeAllListeners();
        // The 900 ms delay lets the cover animation run partway before LuckyPianoPlayRunnable
        // opens the game.
        PagerFragment.getWeakHandler(clickListener.fragment).postDelayed(new LuckyPianoPlayRunnable(this),
                900);
    }

}
