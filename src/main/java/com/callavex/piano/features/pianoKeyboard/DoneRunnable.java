/*
 * Finishes opening the free-play screen by marking its stages DONE, cancelling its piano progress
 * schedule and posting a ShowBanner event on the default EventBus.
 */
package com.callavex.piano.features.pianoKeyboard;

import app.dispatch.BurstLineFinishRunnable;
import org.greenrobot.eventbus.EventBus;

public final class DoneRunnable implements Runnable {
    public final BurstLineFinishRunnable action;
    public DoneRunnable(BurstLineFinishRunnable action) {
        this.action = action;
    }
    @Override
    public final void run() {
        // The target must be an OpenScreenRunnable, which passes itself as that target; any other
        // target throws ClassCastException here.
        OpenScreenRunnable opener = (OpenScreenRunnable) action.target;
        PianoKeyboardFreePlayScreen.setStagesState(opener.screen, PianoKeyboardFreePlayScreen.StagesState.DONE);
        PianoKeyboardFreePlayScreen.getPianoProgressSchedule(opener.screen).cancel(true);
        EventBus.getDefault().post(new PianoKeyboardFragment.ShowBanner());
    }
}
