// Stand-in for the leff android-midi-lib (not served by the registry): counts beats as playback ticks go by.
package com.leff.midi.util;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.TimeSignature;

public class MetronomeTick extends MidiEvent {

    private final int resolution;
    private double beatLength;
    private double progress;

    public MetronomeTick(int resolution) {
        super(0, 0);
        this.resolution = resolution;
        beatLength = resolution;
    }

    public void setTimeSignature(TimeSignature signature) {
        beatLength = resolution * 4.0 / signature.getRealDenominator();
        progress = 0;
    }

    /** Adds the elapsed ticks and returns true when a beat has passed. */
    public boolean update(double ticksElapsed) {
        progress += ticksElapsed;
        if (progress >= beatLength) {
            progress %= beatLength;
            return true;
        }
        return false;
    }
}
