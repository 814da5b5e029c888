// Stand-in for the leff android-midi-lib (not served by the registry): a set-tempo meta event.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Tempo extends MidiEvent {

    private final int mpqn;

    public Tempo(long tick, long delta, int mpqn) {
        super(tick, delta);
        this.mpqn = mpqn;
    }

    /** Microseconds per quarter note. */
    public int getMpqn() {
        return mpqn;
    }
}
