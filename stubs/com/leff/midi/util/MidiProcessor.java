// Stand-in for the leff android-midi-lib (not served by the registry): playback state for a MidiFile. The one-letter public fields are the
// ones the project's own playback loop (com.callavex.piano.gamewidgets.TaskRunnable, kind 21) reads and writes.
package com.leff.midi.util;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;

import java.util.List;

public class MidiProcessor {

    /** Lock held by the playback loop: the file being played. */
    public final Object c;
    /** True while playing; clearing it stops the loop. */
    public volatile boolean e;
    /** Ticks played so far. */
    public double f;
    /** Milliseconds played so far. */
    public long g;
    /** Current tempo in microseconds per quarter note. */
    public int h;
    /** Ticks per quarter note. */
    public final int i;
    public final MetronomeTick j;
    public final MidiTrackEventQueue[] k;

    public MidiProcessor(MidiFile input) {
        c = input;
        h = 500000;
        i = input.getResolution();
        j = new MetronomeTick(i);
        List<MidiTrack> tracks = input.getTracks();
        k = new MidiTrackEventQueue[tracks.size()];
        for (int t = 0; t < k.length; t++) {
            k[t] = new MidiTrackEventQueue(tracks.get(t));
        }
    }

    /** Called when playback starts; subclasses override it to react. */
    public void onStart(boolean fromBeginning) {
    }

    /** Called when playback stops; finished is false when it was stopped early. */
    public void onStop(boolean finished) {
    }

    /** Applies tempo and time signature changes; subclasses override it to receive the events. */
    public void dispatch(MidiEvent event) {
        // Nothing is passed on to listeners here. The library's dispatch also hands each event to
        // the listeners registered for its class.
        if (event instanceof Tempo) {
            h = ((Tempo) event).getMpqn();
        } else if (event instanceof TimeSignature) {
            j.setTimeSignature((TimeSignature) event);
        }
    }
}
