// Stand-in for the leff android-midi-lib (not served by the registry): one MTrk chunk parsed into events in file (tick) order.
package com.leff.midi;

import com.leff.midi.event.ChannelEvent;
import com.leff.midi.event.Controller;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Marker;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MidiTrack {

    private final List<MidiEvent> events = new ArrayList<>();

    private final byte[] data;
    private int pos;

    /**
     * The library's public constructor reads the track from an InputStream, while this
     * package-private one takes the chunk's bytes already read by MidiFile.
     */
    MidiTrack(byte[] data) throws IOException {
        this.data = data;
        long tick = 0;
        int runningStatus = -1;
        try {
            while (pos < data.length) {
                long delta = readVariableLength();
                tick += delta;
                int status = readByte();
                if (status == 0xFF) {
                    int type = readByte();
                    byte[] body = readBytes((int) readVariableLength());
                    if (type == 0x2F) {
                        break;
                    }
                    addMeta(tick, delta, type, body);
                } else if (status == 0xF0 || status == 0xF7) {
                    // System exclusive data is skipped.
                    readBytes((int) readVariableLength());
                } else {
                    int first;
                    if ((status & 0x80) != 0) {
                        runningStatus = status;
                        first = readByte();
                    } else {
                        if (runningStatus < 0) {
                            throw new IOException("Data byte without a running status");
                        }
                        first = status;
                        status = runningStatus;
                    }
                    addChannelEvent(tick, delta, status, first);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("Truncated MIDI track");
        }
    }

    private void addChannelEvent(long tick, long delta, int status, int first) {
        int type = status >> 4;
        int channel = status & 0x0F;
        // Program change (0xC) and channel pressure (0xD) carry one data byte, the rest two.
        int second = (type == 0xC || type == 0xD) ? 0 : readByte();
        switch (type) {
            case 0x8:
                events.add(new NoteOff(tick, delta, channel, first, second));
                break;
            case 0x9:
                events.add(new NoteOn(tick, delta, channel, first, second));
                break;
            case 0xB:
                events.add(new Controller(tick, delta, channel, first, second));
                break;
            // Program change, pitch bend and aftertouch messages become plain ChannelEvent objects
            // here, whereas the library gives each its own subclass.
            default:
                events.add(new ChannelEvent(tick, delta, type, channel, first, second));
                break;
        }
    }

    private void addMeta(long tick, long delta, int type, byte[] body) {
        switch (type) {
            case 0x51:
                events.add(new Tempo(tick, delta, ((body[0] & 0xFF) << 16) | ((body[1] & 0xFF) << 8) | (body[2] & 0xFF)));
                break;
            case 0x58:
                events.add(new TimeSignature(tick, delta, body[0] & 0xFF, body[1] & 0xFF));
                break;
            case 0x06:
                events.add(new Marker(tick, delta, new String(body, StandardCharsets.UTF_8)));
                break;
            // The library turns text, key signature and the other meta types into their own event
            // objects, but this stub keeps only tempo, time signature and marker.
            default:
                // Other meta events (text, key signature, ...) are skipped.
                break;
        }
    }

    private int readByte() {
        return data[pos++] & 0xFF;
    }

    private byte[] readBytes(int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, pos, out, 0, length);
        pos += length;
        return out;
    }

    private long readVariableLength() {
        long value = 0;
        int b;
        do {
            b = readByte();
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    public List<MidiEvent> getEvents() {
        return events;
    }
}
