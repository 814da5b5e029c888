/*
 * Receives a list of generated MIDI NoteOn events together with a tick value.
 */
package com.callavex.piano.utils;

import com.leff.midi.event.NoteOn;

import java.util.ArrayList;

public interface OnGenerateNotesCallback {
    void generateNotes(ArrayList<NoteOn> notes, long tick);
}
