/*
 * Turns a parsed MIDI file into time-ordered lists of NoteOn events with millisecond positions and
 * lengths, split into user notes (channels in userChannels), background notes and markers, then
 * hands them out in batches during playback. The constructor parses every track once: per track it
 * follows tempo changes, pairs each note start with its end (a NoteOff, a repeated NoteOn on the
 * same key, or a sustain pedal release) and files each finished note. After sorting, two
 * independent cursors (an iterator plus a held "current" note) walk the user and background lists,
 * and reset() rewinds both. Both dispatch methods fill one shared output list, so a returned list
 * is cleared by the next call to either of them.
 */
package com.callavex.piano.audio;

import androidx.collection.LongSparseArray;

import android.util.SparseArray;

import com.callavex.piano.utils.GalmefenLog;
import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.Controller;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Marker;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.util.MidiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MidiSong {

    /**
     * Controller values at or above this count as pedal down; any lower value counts as a release.
     */
    private static final int MIN_PIANO_PEDAL_VALUE = 64;
    /**
     * Controller number that is read as the sustain pedal.
     */
    private static final int PIANO_PEDAL_CONTROLLER = 64;

    /**
     * Pedal state while parsing, reset to false at the start of each track.
     */
    private boolean isPedalOn;

    /**
     * Notes on any of these channels go to userEvents; notes on any other channel go to
     * backgroundEvents.
     */
    private int[] userChannels;

    private ArrayList<NoteOn> userEvents;
    private ArrayList<NoteOn> backgroundEvents;

    /**
     * Orders notes ascending by ms position, e.g. positions 500 and 250 give 250 > 0, so the 250
     * ms note sorts first.
     */
    private Comparator<NoteOn> comparator = (noteOn1, noteOn2) -> (int)(noteOn1.getNotePosition() - noteOn2.getNotePosition());
    /**
     * Markers wrapped as NoteOn with their name as text; filled by the Marker overload of
     * determineFinalNote or replaced wholesale by setMarkerEvents.
     */
    private ArrayList<NoteOn> markerEvents;

    /**
     * Result list reused by both dispatch methods; it is returned by reference and cleared at the
     * start of each call.
     */
    private ArrayList<NoteOn> eventsToDispatch;

    /**
     * Notes still sounding on the current track, keyed by note value, each holding the NoteOn that
     * started it, so a key holds at most one open note.
     */
    private SparseArray<NoteOn> notes = new SparseArray<>();

    /**
     * Notes held by the sustain pedal; each is put under the current size as its key, so every put
     * appends, and all of them end together at the pedal release.
     */
    private LongSparseArray<NoteOn> pedalNotes = new LongSparseArray<>();

    private Iterator<NoteOn> userEventsIterator;

    private Iterator<NoteOn> backgroundEventsIterator;

    /**
     * Next user note not yet dispatched; null before the first fetch and after the list runs out.
     */
    private NoteOn currentUserNote;

    private NoteOn currentBackgroundNote;

    /**
     * Tick and millisecond position of the last tempo change on the current track.
     */
    private long tempoTick;
    /**
     * Both are zeroed at each track's start, so tick 0 maps to 0 ms until a Tempo event moves
     * them.
     */
    private long tempoMs;

    /**
     * Everything is parsed up front; the iterators are made only after parsing because an
     * ArrayList iterator created before later adds fails when used.
     */
    public MidiSong(MidiFile midiFile, int[] userChannels) {

        isPedalOn = false;
        this.userChannels = userChannels;
        userEvents = new ArrayList<>();
        backgroundEvents = new ArrayList<>();
        markerEvents = new ArrayList<>();
        eventsToDispatch = new ArrayList<>();
        parseMidiFile(midiFile);
        userEventsIterator = userEvents.iterator();
        backgroundEventsIterator = backgroundEvents.iterator();
    }

    private void addToEventsCollection(NoteOn noteOn) {

        if(isUserNote(noteOn)) {
            userEvents.add(noteOn);
        } else {
            backgroundEvents.add(noteOn);
        }
    }

    /**
     * Sets the note's length in ms from its start, set when its NoteOn was read, to end at the
     * given tempo, then files it as a user or background note. Example: 480 ticks at ppq 480 and
     * mpqn 500000 gives 500 ms.
     */
    private void determineFinalNote(long end, NoteOn noteOn, int mpqn, int ppq) {

        // The start was stored in ms rather than ticks when the NoteOn was read, so the length is
        // the end in ms minus that start.
        long noteStartInMs = noteOn.getNotePosition();
        noteOn.setNoteLengthInMs((int)(tickToMs(end, mpqn, ppq) - noteStartInMs));

        addToEventsCollection(noteOn);
    }

    /**
     * The ms position of a tick on the current track: the last tempo change's position plus the
     * ticks since it at the current tempo.
     */
    private long tickToMs(long tick, int mpqn, int ppq) {
        // Example: with a tempo change at tick 960 placed at 2000 ms, tick 1440 at mpqn 500000 and
        // ppq 480 gives 2000 + 500 = 2500 ms.
        return tempoMs + MidiUtil.ticksToMs(tick - tempoTick, mpqn, ppq);
    }

    /**
     * True when the note's channel equals any entry; an empty array makes every note a background
     * note.
     */
    private boolean isUserNote(NoteOn noteOn) {

        for(int ch : userChannels) {
            if(noteOn.getChannel() == ch) {
                return true;
            }
        }

        return false;
    }

    /**
     * A note still open when its track ends is never filed, so it appears in neither user nor
     * background lists.
     */
    private void parseMidiFile(MidiFile midiFile) {

        ArrayList<MidiTrack> tracks = midiFile.getTracks();
        int ppq = midiFile.getResolution();

        // 500000 µs per quarter note (120 bpm) is used when the first track has no Tempo event.
        int mpqn = 500000;

        //getting the mpqn
        for(MidiEvent event1 : midiFile.getTracks().get(0).getEvents()) {

            if(event1 instanceof Tempo) {

                Tempo temp = (Tempo)event1;
                mpqn = temp.getMpqn();
                break;
            }
        }

        for(MidiTrack track : tracks) {
            // Per-track state is reset so open notes and tempo offsets do not carry into the next
            // track; pedalNotes is not cleared here.
            isPedalOn = false;
            notes.clear();
            tempoTick = 0;
            tempoMs = 0;

            // each track starts from the tempo of the first track
            int trackMpqn = mpqn;

            // A Tempo change applies only to events after it on this track; times before it keep
            // the earlier tempo.
            for(MidiEvent event : track.getEvents()) {

                if(event instanceof Tempo) {

                    Tempo temp = (Tempo)event;
                    // Order matters: the change's ms position is computed at the tempo in force
                    // before it, from the old tempoTick and tempoMs, and only then are they moved;
                    // e.g. mpqn 500000, ppq 480 and a change at tick 960 give tempoMs 1000 and
                    // tempoTick 960.
                    tempoMs = tickToMs(temp.getTick(), trackMpqn, ppq);
                    tempoTick = temp.getTick();
                    trackMpqn = temp.getMpqn();

                }

                if (event instanceof Controller){

                    Controller controller = (Controller) event;

                    if(controller.getControllerType() == PIANO_PEDAL_CONTROLLER){
                        //controller values range from 0 to 127
                        if(controller.getValue() >= MIN_PIANO_PEDAL_VALUE){
                            // Further pedal-down values while the pedal is already down change
                            // nothing.
                            if(isPedalOn){
                                //ignore
                            }else{
                                 //pedal is on, now all new notes are as "notes to end sustain notes"
                                isPedalOn = true;

                                for(int i = 0; i < notes.size(); i++){
                                    // Notes sounding at pedal-down move here, so their later
                                    // NoteOff finds no entry in notes and they end at the release;
                                    // notes started while the pedal is down stay in notes and end
                                    // normally.
                                    pedalNotes.put(pedalNotes.size(), notes.valueAt(i));
                                }
                                notes.clear()/*clear now as all now are "sustain" notes i.e. should finish all at once*/;

                            }

                        }else{
                            //release pedal, ending all "notes to end sustain".
                            if(isPedalOn){
                                // The release tick ends every held note, converted at the tempo
                                // current at the release.
                                long sustainEnd = controller.getTick();

                                for(int i = 0; i<pedalNotes.size(); i++){
                                    NoteOn sustainNoteOn = pedalNotes.valueAt(i);
                                    determineFinalNote(sustainEnd, sustainNoteOn, trackMpqn, ppq);
                                }

                                // Clearing makes the next press start keys at 0 again.
                                pedalNotes.clear();
                                isPedalOn = false;
                            }
                        }
                    }
                }

                if (event instanceof NoteOn) {
                    NoteOn nEvent = (NoteOn) event;
                    int key = nEvent.getNoteValue();

                    // A NoteOn on a key that is already sounding first ends the earlier note at
                    // this tick.
                    if(notes.indexOfKey(key) >= 0) {

                        NoteOn oldEndEvent = notes.get(key);
                        determineFinalNote(nEvent.getTick(), oldEndEvent, trackMpqn, ppq);
                    }

                    // Velocity 0 acts as a note-off: the open note, if any, was just filed above,
                    // and the key is removed; e.g. NoteOn 60 at velocity 90 at tick 0, then NoteOn
                    // 60 at velocity 0 at tick 480, ends the note at 480.
                    if(nEvent.getVelocity() > 0) {
                        nEvent.setNotePosition(tickToMs(nEvent.getTick(), trackMpqn, ppq));
                        notes.put(key, nEvent);
                    } else {
                        notes.remove(key);
                    }
                }

                if (event instanceof NoteOff) {
                    NoteOff nEvent = (NoteOff) event;

                    // A NoteOff with no open note, such as one moved to pedalNotes, is ignored.
                    NoteOn eventStart = notes.get(nEvent.getNoteValue());

                    if(eventStart != null) {
                        notes.remove(nEvent.getNoteValue());

                        determineFinalNote(nEvent.getTick(), eventStart, trackMpqn, ppq);
                        continue;
                    }
                }

                if (event instanceof Marker) {

                    Marker marker = (Marker) event;
                    // Markers go only to markerEvents, never to the user or background lists.
                    determineFinalNote(marker, trackMpqn, ppq);

                    GalmefenLog.debug("MidiSong", "Found Marker Event: " + marker.toString());
                }
            }
        }

        // Each track was read separately, so sorting by ms position interleaves notes from all
        // tracks into playing order.
        Collections.sort(backgroundEvents, comparator);
        Collections.sort(userEvents, comparator);
        Collections.sort(markerEvents, comparator);
    }

    public ArrayList<NoteOn> getBackgroundNotes() {
        return backgroundEvents;
    }

    public ArrayList<NoteOn> getMarkerEvents() {
        return markerEvents;
    }

    /**
     * Returns an empty list until the held note's position is below timeLimit; then returns it
     * plus the following notes within chordTime of it, e.g. notes at 1000, 1030 and 1100 with
     * timeLimit 1010 and chordTime 50 give 1000 and 1030, and 1100 is held for a later call.
     */
    public ArrayList<NoteOn> getNextBackgroundEventsUpTimeWithPossibleChord(double timeLimit, double chordTime) {

        eventsToDispatch.clear();

        // The held note persists between calls, so a note fetched but not yet due is not skipped.
        if(currentBackgroundNote == null && backgroundEventsIterator.hasNext()) {
            currentBackgroundNote = backgroundEventsIterator.next();
        }

        // dispatch the next due note together with the notes within chordTime of it
        if(currentBackgroundNote != null && currentBackgroundNote.getNotePosition() < timeLimit) {

            double actualNoteWithChord = currentBackgroundNote.getNotePosition() + chordTime;

            while (currentBackgroundNote != null && currentBackgroundNote.getNotePosition() <= actualNoteWithChord) {
                eventsToDispatch.add(currentBackgroundNote);
                if(backgroundEventsIterator.hasNext()) {
                    currentBackgroundNote = backgroundEventsIterator.next();
                } else {
                    currentBackgroundNote = null;
                }
            }
        }

        return eventsToDispatch;
    }

    /**
     * Same batching as the background method over the user list and cursor; it shares
     * eventsToDispatch, so one call's result must be used before either method is called again.
     */
    public ArrayList<NoteOn> getNextUserEventsUpTimeWithPossibleChord(double timeLimit, double chordTime) {

        eventsToDispatch.clear();

        if(currentUserNote == null && userEventsIterator.hasNext()) {
            currentUserNote = userEventsIterator.next();
        }

        // dispatch the next due note together with the notes within chordTime of it
        if(currentUserNote != null && currentUserNote.getNotePosition() < timeLimit) {

            double actualNoteWithChord = currentUserNote.getNotePosition() + chordTime;

            while (currentUserNote != null && currentUserNote.getNotePosition() <= actualNoteWithChord) {
                eventsToDispatch.add(currentUserNote);
                if(userEventsIterator.hasNext()) {
                    currentUserNote = userEventsIterator.next();
                } else {
                    currentUserNote = null;
                }
            }
        }

        return eventsToDispatch;
    }

    /**
     * Takes the start tick of the last note in each ms-sorted list and returns the larger; note
     * lengths are not added, and both lists empty gives 0.
     */
    public long getSongDurationInTicks() {

        long maxTickBack = 0;

        if(backgroundEvents.size() > 0) {
            maxTickBack = backgroundEvents.get(backgroundEvents.size() - 1).getTick();
        }

        long maxTickUser = 0;

        if(userEvents.size() > 0) {
            maxTickUser = userEvents.get(userEvents.size() - 1).getTick();
        }

        if(maxTickBack > maxTickUser) {
            return maxTickBack;
        }

        return maxTickUser;
    }

    public ArrayList<NoteOn> getUserNotes() {
        return userEvents;
    }

    /**
     * True only when both iterators are exhausted and neither cursor still holds an undispatched
     * note.
     */
    public boolean isFinished() {
        return !userEventsIterator.hasNext() && !backgroundEventsIterator.hasNext() && currentUserNote == null && currentBackgroundNote == null;
    }

    /**
     * Looks at the iterators only, so a held note that has not been dispatched yet does not count.
     */
    public boolean isTrackActive() {
        return userEventsIterator.hasNext() || backgroundEventsIterator.hasNext();
    }

    /**
     * Rewinds both cursors to the start of the already parsed lists; nothing is parsed again.
     */
    public void reset() {
        userEventsIterator = userEvents.iterator();
        backgroundEventsIterator = backgroundEvents.iterator();
        currentUserNote = null;
        currentBackgroundNote = null;
    }

    /**
     * Stores the given list itself, so later getMarkerEvents calls return that same list.
     */
    public void setMarkerEvents(ArrayList<NoteOn> events) {
        this.markerEvents = events;
    }

    private void determineFinalNote(Marker marker, int mpqn, int ppq) {

        // The marker is wrapped in a NoteOn so it can share the note lists' position, length and
        // sorting; its name goes into the text.
        NoteOn translatedEvent = new NoteOn(marker.getTick(), marker.getDelta(), 20, 0, 0);
        translatedEvent.setText(marker.getMarkerName());

        long eventTick = marker.getTick();

        // The length comes from the marker's delta ticks at the current tempo, e.g. delta 240, ppq
        // 480 and mpqn 500000 give 250 ms; the position comes from its absolute tick through
        // tickToMs.
        int notePosition = (int)(marker.getDelta());
        long ms = MidiUtil.ticksToMs(notePosition, mpqn, ppq);
        translatedEvent.setNoteLengthInMs((int)ms);

        long noteStartInMs = tickToMs(eventTick, mpqn, ppq);
        translatedEvent.setNotePosition(noteStartInMs);

        markerEvents.add(translatedEvent);
    }
}
