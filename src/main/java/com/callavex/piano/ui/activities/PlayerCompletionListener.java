/*
 * Completion listener that stops and releases the finished player; mode 0 also calls
 * LuckyPianoCoinsWinActivity.finishLoading, while every other mode only releases.
 */
package com.callavex.piano.ui.activities;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final int mode;

    public PlayerCompletionListener(int mode) {
        this.mode = mode;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        switch (mode) {
            // Mode 0 is the mode CoinsAnimationListener passes for the score sound.
            case 0:
                mediaPlayer.stop();
                mediaPlayer.release();
                LuckyPianoCoinsWinActivity.finishLoading();
                break;
            default:
                mediaPlayer.stop();
                mediaPlayer.release();
                break;
        }
    }
}
