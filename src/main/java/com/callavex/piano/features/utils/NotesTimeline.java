/*
 * Indexes notes by their position in a TreeMap, so iteration runs in time order. Each key holds
 * one NotesTimedStore that gathers all user, background and marker notes found at that position.
 */
package com.callavex.piano.features.utils;

import com.leff.midi.event.NoteOn;

import java.util.List;
import java.util.TreeMap;

public class NotesTimeline extends TreeMap<Long, NotesTimedStore> {

    public NotesTimeline(List<NoteOn> userNotes, List<NoteOn> backgroundNotes, List<NoteOn> markerNotes) {
        super();
        for (NoteOn userNote : userNotes) {

            // A store made by an earlier loop is reused, so notes of different kinds at the same
            // position share one store.
            NotesTimedStore userNotesTimedStore = get(userNote.getNotePosition());
            if (userNotesTimedStore == null) {
                userNotesTimedStore = new NotesTimedStore(userNote.getNotePosition());
            }
            userNotesTimedStore.getUserNotes().add(userNote);
            // The put only adds something for a new store; for an existing one it replaces the
            // entry with the same object.
            put(userNote.getNotePosition(), userNotesTimedStore);
        }


        for (NoteOn backgroundNote : backgroundNotes) {
            NotesTimedStore backgroundNotesTimedStore = get(backgroundNote.getNotePosition());
            if (backgroundNotesTimedStore == null) {
                backgroundNotesTimedStore = new NotesTimedStore(backgroundNote.getNotePosition());
            }
            backgroundNotesTimedStore.getBackgroundNotes().add(backgroundNote);
            put(backgroundNote.getNotePosition(), backgroundNotesTimedStore);
        }


        for (NoteOn markerNote : markerNotes) {
            NotesTimedStore markerNotesTimedStore = get(markerNote.getNotePosition());
            if (markerNotesTimedStore == null) {
                markerNotesTimedStore = new NotesTimedStore(markerNote.getNotePosition());
            }
            markerNotesTimedStore.getMarkerNotes().add(markerNote);
            put(markerNote.getNotePosition(), markerNotesTimedStore);
        }

    }


    /**
     * Copies only the map. The new timeline holds the same store objects, so a change to a store's
     * lists shows in both timelines.
     */
    public NotesTimeline(NotesTimeline notesTimeline) {
        super();
        putAll(notesTimeline);
    }
}
