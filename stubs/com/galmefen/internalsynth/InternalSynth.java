// Stand-in for the InternalSynth native synthesizer (a native library that can't be had): no sound is made; it starts, loads a
// sound font that exists as a file, and keeps which notes are sounding, as the game's note player drives it.
package com.galmefen.internalsynth;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class InternalSynth {

    private boolean started;
    private final Set<Integer> soundingNotes = new HashSet<>();

    /** Returns 0 on success. */
    public int start(boolean lowLatency, int bufferSize, int sampleRate) {
        started = true;
        return 0;
    }

    /** Returns 1 on success (the sound font's id), -1 when the file cannot be read. */
    public int loadsf(String path) {
        return path != null && new File(path).canRead() ? 1 : -1;
    }

    public synchronized void noteOn(int channel, int note, int velocity) {
        if (started) {
            soundingNotes.add(key(channel, note));
        }
    }

    public synchronized void noteOff(int channel, int note) {
        soundingNotes.remove(key(channel, note));
    }

    public synchronized void stop() {
        started = false;
        soundingNotes.clear();
    }

    /** For tests: whether the note is sounding on the channel. */
    public synchronized boolean isSounding(int channel, int note) {
        return soundingNotes.contains(key(channel, note));
    }

    private static int key(int channel, int note) {
        return (channel << 8) | note;
    }
}
