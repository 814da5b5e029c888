// Stand-in for the leff android-midi-lib (not served by the registry): a note-on, plus the start and length in ms and the text the game attaches to it.
package com.leff.midi.event;

public class NoteOn extends ChannelEvent {

    private long notePosition;
    private int noteLengthInMs;
    private String text;

    public NoteOn(long tick, int channel, int note, int velocity) {
        this(tick, 0, channel, note, velocity);
    }

    public NoteOn(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, 0x9, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }

    public void setNoteValue(int noteValue) {
        mValue1 = noteValue & 0xFF;
    }

    public int getVelocity() {
        return mValue2;
    }

    /** Start of the note in ms from the beginning of the song. */
    public long getNotePosition() {
        return notePosition;
    }

    public void setNotePosition(long notePosition) {
        this.notePosition = notePosition;
    }

    /** Length of the note in ms. */
    public int getNoteLength() {
        return noteLengthInMs;
    }

    public void setNoteLengthInMs(int noteLengthInMs) {
        this.noteLengthInMs = noteLengthInMs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
