// Stand-in for the leff android-midi-lib (not served by the registry): a time-signature meta event.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class TimeSignature extends MidiEvent {

    private final int numerator;
    private final int denominatorPower;

    public TimeSignature(long tick, long delta, int numerator, int denominatorPower) {
        super(tick, delta);
        this.numerator = numerator;
        this.denominatorPower = denominatorPower;
    }

    public int getNumerator() {
        return numerator;
    }

    /** The denominator as written in the score, e.g. 4 for 3/4. */
    public int getRealDenominator() {
        return 1 << denominatorPower;
    }
}
