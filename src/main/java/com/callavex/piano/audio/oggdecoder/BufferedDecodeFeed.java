/*
 * Feeds a Vorbis decoder from an input stream and writes the decoded 16-bit samples as raw
 * little-endian PCM to a temporary file. The decoder calls readVorbisData for input, start once
 * the stream info is known, writePCMData for each block, and stop at the end. start must run
 * before any write, because it opens the file channel. Completion is reported through the
 * isDecoded flag and through a condition signalled under a lock shared with the waiting thread.
 */
package com.callavex.piano.audio.oggdecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.xiph.vorbis.decoder.DecodeFeed;
import org.xiph.vorbis.decoder.DecodeStreamInfo;

public class BufferedDecodeFeed implements DecodeFeed {

    private InputStream inputStream;
    private FileOutputStream fos;
    private FileChannel fileToWrite;
    private Lock lock;
    private Condition isReady;
    private File outputFile;
    /**
     * Set only in stop, while the shared lock is held; the waiting thread polls it through
     * isDecoded().
     */
    private boolean isDecoded;

    /**
     * Creates BufferedDecodeFeed instance
     *
     * @param inputStream input .ogg stream. Decoder will read data from this stream.
     *                    <b>MUST BE</b> stereo, sampleRate 44100
     * @param pathToTemp  path to the temporary PCM file
     * @param lock        shared lock, that handles decoding and packing from .pcm to .wav file
     * @param isReady     shared condition object, signalled when decoding stops
     */
    public BufferedDecodeFeed(final InputStream inputStream, final String pathToTemp, final Lock lock, final Condition isReady) {
        if (inputStream == null) {
            throw new IllegalArgumentException("Stream to decode must not be null.");
        }
        this.outputFile = new File(pathToTemp);
        this.inputStream = inputStream;
        this.isReady = isReady;
        this.lock = lock;
    }

    /**
     * @return true, if this decoder has finished decoding and false, if decoding in process
     */
    public boolean isDecoded() {
        return isDecoded;
    }

    @Override
    public void startReadingHeader() {
    }

    @Override
    public int readVorbisData(final byte[] buff, int buffsize) {
        int read;
        try {
            read = inputStream.read(buff, 0, buffsize);
            // End of stream and a read failure both reach the decoder as 0 bytes read.
            if (read == -1) {
                return 0;
            } else {
                return read;
            }
        } catch (final IOException e) {
            return 0;
        }
    }

    @Override
    public void start(DecodeStreamInfo info) {
        long channels = info.getChannels();
        if (channels == 1 || channels == 2) {
            // ok
        } else {
            throw new IllegalArgumentException("Channels can only be one or two");
        }
        if (info.getSampleRate() > 0) {
            // ok
        } else {
            throw new IllegalArgumentException("Invalid sample rate, must be above 0");
        }
        try {
            // Opening the stream empties any file already at that path.
            fos = new FileOutputStream(outputFile);
            fileToWrite = fos.getChannel();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Without a lock and condition, stop returns at once: the flag stays false and the file
        // stays open.
        if (lock == null || isReady == null) return;
        lock.lock();
        try {
            isDecoded = true;
            fos.close();
            fileToWrite.close();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Signalled in finally so the waiter wakes even when closing fails; signalling needs
            // the lock, which is held here.
            isReady.signal();
            lock.unlock();
        }
    }

    @Override
    public void writePCMData(final short[] shorts, int length) {
        if (shorts == null || length <= 0) {
            return;
        }
        try {
            // Each sample takes two bytes, so a length of 3 gives 6 bytes, and sample 0x0102 is
            // stored as 02 01. The short view takes the little-endian order set just before it.
            // Putting through the view leaves the buffer's position at 0, so write sends every
            // byte.
            final ByteBuffer wrapped = ByteBuffer.allocate(length * 2);
            wrapped.order(ByteOrder.LITTLE_ENDIAN);
            wrapped.asShortBuffer().put(shorts, 0, length);
            fileToWrite.write(wrapped);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
