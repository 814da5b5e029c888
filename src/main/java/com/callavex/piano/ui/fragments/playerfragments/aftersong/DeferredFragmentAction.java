/*
 * Starts the fragment's progress animations with a stored value. It does so only if, when it runs,
 * the fragment is visible, not being removed, has a listener, and has an activity that is not
 * finishing.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;

public final class DeferredFragmentAction implements Runnable {

    public final AfterSongStatisticFragment fragment;
    public final int value;

    public DeferredFragmentAction(AfterSongStatisticFragment fragment, int i) {
        this.fragment = fragment;
        this.value = i;
    }

    @Override
    public final void run() {
        AfterSongStatisticFragment fragment = this.fragment;
        // These checks skip the work if the screen was left while this runnable was pending.
        if (fragment.isVisible()) {
            if (!(fragment.isRemoving() || fragment.afterSongListener == null)) {
                Activity activity = fragment.activity;
                if (activity != null && !activity.isFinishing()) {
                    AfterSongStatisticFragment.startProgressAnimations(fragment, this.value);
                }
            }
        }
    }
}
