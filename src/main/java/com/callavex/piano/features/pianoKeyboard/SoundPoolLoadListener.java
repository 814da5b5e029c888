/*
 * Logs each finished SoundPool sample load, with its sample id and status, under the metronome
 * tag. It takes no other action.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.media.SoundPool;

import com.callavex.piano.utils.GalmefenLog;

public final class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
        GalmefenLog.debug("MetronomeTicker", "SoundPool loaded " + sampleId + " with status " + status);
    }
}
