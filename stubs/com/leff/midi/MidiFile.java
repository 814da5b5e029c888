// Stand-in for the leff android-midi-lib (not served by the registry): reads a standard MIDI file (format 0 or 1) into tracks of events.
package com.leff.midi;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MidiFile {

    private int resolution;
    private final ArrayList<MidiTrack> tracks = new ArrayList<>();

    public MidiFile(File fileIn) throws IOException {
        try (InputStream in = new FileInputStream(fileIn)) {
            read(in);
        }
    }

    public MidiFile(InputStream rawIn) throws IOException {
        read(rawIn);
    }

    private void read(InputStream rawIn) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(rawIn));
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"MThd".equals(new String(id, "US-ASCII"))) {
            throw new IOException("Not a MIDI file: missing MThd header");
        }
        int headerLength = in.readInt();
        in.readUnsignedShort(); // format 0 or 1; both are read the same way
        int trackCount = in.readUnsignedShort();
        resolution = in.readUnsignedShort() & 0x7FFF;
        in.readFully(new byte[headerLength - 6]);

        while (tracks.size() < trackCount) {
            in.readFully(id);
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // Chunks other than MTrk are skipped, as the format requires.
            if ("MTrk".equals(new String(id, "US-ASCII"))) {
                tracks.add(new MidiTrack(data));
            }
        }
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return resolution;
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }
}
