/*
 * Callbacks reporting playback start, pause, clicked notes and song completion.
 */
package com.callavex.piano.utils;

import com.leff.midi.event.NoteOn;

public interface GameViewEventsInterface {
    void onPlay();

    void onPause();

    void onNoteClicked(NoteOn noteOn);

    void onSongFinished();
}
