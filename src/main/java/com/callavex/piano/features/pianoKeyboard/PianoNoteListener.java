/*
 * Turns played notes into sound through the game assets. A press plays the MIDI note, passing 500
 * as its length and 100 as its velocity, and a release stops that same note.
 */
package com.callavex.piano.features.pianoKeyboard;

public final class PianoNoteListener implements PlayedNoteListener {
    public final PianoKeyboardFreePlayScreen screen;

    public PianoNoteListener(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void notePressed(int midiNumber) {
        PianoKeyboardFreePlayScreen.getScreenGame(screen).getAssets().playNoteByLengthAndVelocity(midiNumber, 500, 100);
    }

    @Override
    public final void noteReleased(int midiNumber) {
        PianoKeyboardFreePlayScreen.getScreenGame(screen).getAssets().stopNote(midiNumber);
    }
}
