package com.callavex.piano.audio;

/**
 * Listener told when a song ends, with the song time in ms it ended at (the played length).
 */
public interface OnSongFinishedListener {
	void onFinished(long millis);
}
