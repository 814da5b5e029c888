package com.callavex.piano.audio;

/**
 * Callback used to signal when the media player may be started.
 */
public interface OnMediaPlayerStartCallback {

    /**
     * Called when can safely start the media player
     */
    void onStartMediaPlayer();
}
