// Stand-in for the leff android-midi-lib (not served by the registry): a note-off.
package com.leff.midi.event;

public class NoteOff extends ChannelEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        this(tick, 0, channel, note, velocity);
    }

    public NoteOff(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, 0x8, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }
}
