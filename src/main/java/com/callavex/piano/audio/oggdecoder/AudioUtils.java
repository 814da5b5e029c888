package com.callavex.piano.audio.oggdecoder;

import app.util.TextHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class AudioUtils {
    /**
     * Length of the canonical PCM WAV header; the header overwrites the first 44 bytes of the
     * copied file, so pcmSize is the file length minus this.
     */
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Converts short array to byte array
     * @param shorts array of shorts to convert
     * @return array of bytes written from shorts
     */
    public static byte[] MyShortToByte(short[] shorts) {
        int i = 0;
        int shortsLength = shorts.length;
        float maxAmplitude = 0, minAmplitude = 0;
        float[] shortFloats = new float[shortsLength];

        for (i = 0; i < shortsLength; ++i) {
            shortFloats[i] = shorts[i];
            if (shortFloats[i] > maxAmplitude)
                maxAmplitude = shortFloats[i];
            if (shortFloats[i] < minAmplitude)
                minAmplitude = shortFloats[i];
        }
        // The scaling factor comes from the observed max and min amplitudes; the added 1 keeps it
        // at 1 or more, so the divisions below never divide by zero.
        float amplitudeConstraint = (maxAmplitude
                - minAmplitude) / 256.f + 1.f;
        for (i = 0; i < shortsLength; ++i) {
            shortFloats[i] = shortFloats[i] / amplitudeConstraint;
        }
        // One byte per input short: the result length always equals shorts.length, and an empty
        // array gives an empty result.
        ByteBuffer bb = ByteBuffer.allocate(shortsLength);
        for (i = 0; i < shortsLength; ++i) {
            // The narrowing cast keeps only values in the byte range; anything outside -128..127
            // after scaling wraps or truncates.
            bb.put((byte) shortFloats[i]);
        }
        return bb.array();
    }

    /**
     * Makes a copy of a file
     */
    public static void copy(File src, File dst) throws IOException {
        dst.createNewFile();

        RandomAccessFile inputChannel = new RandomAccessFile(src, "r");
        RandomAccessFile outputChannel = new RandomAccessFile(dst, "rw");
        FileChannel fi = inputChannel.getChannel();
        FileChannel fo = outputChannel.getChannel();
        // The whole source is mapped in one piece, so a source longer than Integer.MAX_VALUE bytes
        // cannot be mapped.
        MappedByteBuffer inputsf = fi.map(FileChannel.MapMode.READ_ONLY, 0, src.length());
        // A single write call; the copy relies on it draining the mapped buffer completely.
        fo.write(inputsf);
        inputChannel.close();
        outputChannel.close();
    }

    /**
     * Converts a PCM file to a WAV file.
     *
     * @param destFileWithoutPrefix path to the PCM file. The WAV file is written with help of RandomAccessFile
     *                              to the same path with ".wav" appended, and the PCM file is deleted.
     */
    public static void packPCMtoWAV(final String destFileWithoutPrefix) {
        final File pcmFile = new File(destFileWithoutPrefix);
        final File wavFile = new File(TextHelpers.concat(destFileWithoutPrefix, ".wav"));

        // Removing any old WAV first keeps a longer stale file from leaving trailing bytes after
        // the copy.
        if (wavFile.exists())
            wavFile.delete();

        try {
            AudioUtils.copy(pcmFile, wavFile);
            // The "rws" mode makes each header write reach the device synchronously before the PCM
            // file is deleted.
            RandomAccessFile wav = new RandomAccessFile(wavFile, "rws");
            // Example: a 176,444-byte file gives a pcmSize of 176,400, which is one second of 44.1
            // kHz 16-bit stereo.
            int pcmSize = (int) wavFile.length() - WAV_HEADER_SIZE;

            // The header is fixed at PCM format 1, two channels, 44100 Hz and 16 bits, whatever
            // the stream actually holds.
            WaveHeader wh = new WaveHeader((short) 1,
                    (short) 2, 44100, (short) 16, pcmSize);
            wh.write(wav);
            wav.close();

            // The PCM file is deleted only after the header is written; any IOException before
            // this leaves it in place.
            pcmFile.delete();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


}
