/*
 * Callbacks for playback events of a song roll; most carry the NoteOn lists involved, and one
 * carries the new position.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.leff.midi.event.NoteOn;

import java.util.List;

public interface SongRollListener {
    void songEnd();

    void aboutToStop(List<NoteOn> userNotes);

    void loopback(List<NoteOn> userNotes);

    void waitingFor(List<NoteOn> userNotes);

    void marker(List<NoteOn> markerNotes);

    void songPositionChanged(long position);

    void approachingTo(List<NoteOn> userNotes);

}
