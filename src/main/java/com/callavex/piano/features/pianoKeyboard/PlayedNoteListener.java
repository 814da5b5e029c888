package com.callavex.piano.features.pianoKeyboard;

/**
 * Receives press and release events for notes, identified by note number.
 */
public interface PlayedNoteListener {
	public void notePressed(int noteNumber);
	public void noteReleased(int noteNumber);
}
