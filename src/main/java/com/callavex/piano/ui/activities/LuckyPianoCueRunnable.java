/*
 * Runnable that posts LuckyPianoScreenCue(false, true, true) on the default EventBus. Any
 * Throwable from the post is logged under MainActivity's tag instead of escaping run().
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.utils.GalmefenLog;

import org.greenrobot.eventbus.EventBus;

public final class LuckyPianoCueRunnable
implements Runnable
{

    @Override
    public final void run() {
        try {
            EventBus.getDefault().post(new LuckyPianoGame.LuckyPianoScreenCue(false, true, true));
        } catch (Throwable t) {
            GalmefenLog.error(MainActivity.getLogTag(), t.getMessage());
        }
    }
}
