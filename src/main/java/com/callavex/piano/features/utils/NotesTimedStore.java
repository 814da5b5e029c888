/*
 * Holds the note-on events found at one time position, split into user, background and marker
 * lists. It also tells whether a pressed key matches a user note and whether any user note still
 * has a velocity above 3.
 */
package com.callavex.piano.features.utils;

import com.leff.midi.event.NoteOn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotesTimedStore implements Serializable {
    private Long pointInTime;
    /**
     * Each list starts empty, so the one-argument constructor can have notes appended through the
     * getters. The four-argument constructor keeps the list objects it is given.
     */
    private List<NoteOn> userNotes = new ArrayList<>();
    private List<NoteOn> backgroundNotes = new ArrayList<>();
    private List<NoteOn> markerNotes = new ArrayList<>();

    public NotesTimedStore(Long pointInTime) {
        this.pointInTime = pointInTime;
    }


    public NotesTimedStore(Long pointInTime, List<NoteOn> userNotes, List<NoteOn> backgroundNotes, List<NoteOn> markerNotes) {
        this.pointInTime = pointInTime;
        this.userNotes = userNotes;
        this.backgroundNotes = backgroundNotes;
        this.markerNotes = markerNotes;
    }

    public List<NoteOn> getBackgroundNotes() {
        return backgroundNotes;
    }

    public List<NoteOn> getMarkerNotes() {
        return markerNotes;
    }

    public Long getPointInTime() {
        return pointInTime;
    }

    /**
     * The bound is inclusive, so a distance of exactly max counts as near.
     */
    private boolean isNear(int value1, int value2, int max) {
        return Math.abs(value1 - value2) <= max;
    }

    /**
     * A press of note 60 matches user notes 59, 60 or 61. The first match in list order wins, and
     * null is returned when none is within one step.
     */
    public NoteOn getUserNote(int noteValue) {
        for (NoteOn noteOn : getUserNotes()) {
            if (isNear(noteValue, noteOn.getNoteValue(), 1)) {
                return noteOn;
            }
        }

        return null;
    }

    public List<NoteOn> getUserNotes() {
        return userNotes;
    }

    // returns true, if any of the notes expected to be played at this time have a velocity above 3
    public boolean hasRemainingUserNotes() {
        boolean result = false;
        for (NoteOn note : userNotes) {
            // Once a note passes, the result stays true, but the loop still visits every note. A
            // velocity of exactly 3 does not count, and an empty list gives false.
            if (result || note.getVelocity() > 3) {
                result = true;
            }
        }
        return result;
    }

    /*
        * Getters and Setters
     */
    public void setBackgroundNotes(List<NoteOn> backgroundNotes) {
        this.backgroundNotes = backgroundNotes;
    }

    public void setMarkerNotes(List<NoteOn> markerNotes) {
        this.markerNotes = markerNotes;
    }

    public void setPointInTime(Long pointInTime) {
        this.pointInTime = pointInTime;
    }

    public void setUserNotes(List<NoteOn> userNotes) {
        this.userNotes = userNotes;
    }

}
