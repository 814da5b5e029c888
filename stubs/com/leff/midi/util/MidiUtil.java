// Stand-in for the leff android-midi-lib (not served by the registry): tick and millisecond conversions.
package com.leff.midi.util;

public class MidiUtil {

    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return ((ticks * mpqn) / resolution) / 1000;
    }

    public static double msToTicks(long ms, int mpqn, int ppq) {
        return ((ms * 1000.0) * ppq) / mpqn;
    }
}
