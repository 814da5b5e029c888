// Stand-in for the leff android-midi-lib (not served by the registry): a marker meta event.
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Marker extends MidiEvent {

    private final String markerName;

    public Marker(long tick, long delta, String markerName) {
        super(tick, delta);
        this.markerName = markerName;
    }

    public String getMarkerName() {
        return markerName;
    }

    @Override
    public String toString() {
        return super.toString() + ": " + markerName;
    }
}
