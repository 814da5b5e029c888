/*
 * Seek-complete listener that stores in GameActivity.MONITORED_AUDIO_LATENCY the milliseconds
 * elapsed since GameActivity.LAST_SEEK_OP; both type branches do the same.
 */
package com.callavex.piano.ui.activities;

import android.media.MediaPlayer;

public final class SeekLatencyListener
        implements MediaPlayer.OnSeekCompleteListener
{

    public final int type;

    public SeekLatencyListener(final int t) {
        type = t;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer player) {
        switch (type) {
            case 0:
                // Example: a seek stamped at 1000 ms that completes at 1085 ms stores 85. The long
                // difference is narrowed to int.
                GameActivity.MONITORED_AUDIO_LATENCY =
                (int) (System.currentTimeMillis() - GameActivity.LAST_SEEK_OP);
                break;

            default:
                GameActivity.MONITORED_AUDIO_LATENCY =
                (int) (System.currentTimeMillis() - GameActivity.LAST_SEEK_OP);
        }
    }
}
