/*
 * Opens the lucky piano game from the pager fragment's activity with a LeadersCallback. It also
 * posts an event asking MainActivity to show the lucky piano.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public final class LuckyPianoPlayRunnable implements Runnable {

    public final LuckyPianoAnimatorListener listener;

    public LuckyPianoPlayRunnable(LuckyPianoAnimatorListener animatorListener) {
        listener = animatorListener;
    }

    @Override
    public void run() {
        // The callback keeps this runnable as its owner, which is how PagerAnimationRunnable later
        // gets back to the fragment.
        LuckyPianoActivity.play(listener.clickListener.fragment.getActivity(),
                new LeadersCallback(this));
        // Posted on the default EventBus right after the launch call.
        EventBus.getDefault().post(new MainActivity.ShowLuckyPianoEvent(true));
    }
}
