package com.callavex.piano.audio;

/**
 * Listener told when a song ends, with the id of its creation.
 */
public interface OnSongFinishedListener {
	void onFinished(long creationId);
}
