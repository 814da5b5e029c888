package com.callavex.piano.audio.oggdecoder;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The 44-byte header of a PCM WAV file (RIFF chunk, "fmt " chunk and the start of the "data"
 * chunk), all numbers little-endian.
 */
public class WaveHeader {

    private static final int HEADER_LENGTH = 44;

    private final short format;
    private final short numChannels;
    private final int sampleRate;
    private final short bitsPerSample;
    private final int numBytes;

    /**
     * @param format        1 for PCM
     * @param numBytes      length of the sample data that follows the header
     */
    public WaveHeader(short format, short numChannels, int sampleRate, short bitsPerSample, int numBytes) {
        this.format = format;
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.numBytes = numBytes;
    }

    /**
     * Writes the header at the output's current position.
     */
    public void write(DataOutput out) throws IOException {
        // Bytes per sample frame: 2 channels of 16 bits give 4.
        int blockAlign = numChannels * bitsPerSample / 8;
        out.writeBytes("RIFF");
        // The RIFF size counts everything after this field: the remaining 36 header bytes plus the
        // data.
        writeInt(out, HEADER_LENGTH - 8 + numBytes);
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        // Size of a PCM fmt chunk.
        writeInt(out, 16);
        writeShort(out, format);
        writeShort(out, numChannels);
        writeInt(out, sampleRate);
        // Byte rate: 44100 Hz with a block align of 4 gives 176400.
        writeInt(out, sampleRate * blockAlign);
        writeShort(out, (short) blockAlign);
        writeShort(out, bitsPerSample);
        out.writeBytes("data");
        writeInt(out, numBytes);
    }

    private static void writeInt(DataOutput out, int value) throws IOException {
        // DataOutput.write(int) keeps only the low 8 bits, so the shifts give the bytes low first.
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(DataOutput out, short value) throws IOException {
        out.write(value);
        out.write(value >> 8);
    }
}
