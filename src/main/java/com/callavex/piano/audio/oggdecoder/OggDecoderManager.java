/*
 * Decodes a named raw resource from Ogg Vorbis into a WAV file in the application folder, skipping
 * notes whose WAV already has content. A background thread running DecodeRunnable drives the work
 * and reads the pause flag and sync object through the static accessors. Each decode holds the
 * lock and starts the decoder with a BufferedDecodeFeed sharing that lock and condition. It then
 * waits until the feed reports it is done and packs the PCM into WAV.
 */
package com.callavex.piano.audio.oggdecoder;

import android.content.res.Resources;

import app.util.TextHelpers;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tasks.DecodeRunnable;

import org.xiph.vorbis.decoder.VorbisDecoder;

/**
 * Class for decoding .ogg to .pcm, and from .pcm to .wav
 */
public class OggDecoderManager {

    public static final String TAG = "OggDecoderManager";
    private final Lock lock = new ReentrantLock();
    private final Condition ready = this.lock.newCondition();
    private boolean isPaused = false;
    private Object syncObject = new Object();
    /**
     * Thread.start may run only once, so runOggDecoder can be called a single time per manager.
     */
    private Thread runningThread = new Thread(new DecodeRunnable(this, 10));
    private File tempFile;
    private String tempFilePath;

    // Accessors for the decoding task.
    public static boolean isPaused(OggDecoderManager manager) {
        return manager.isPaused;
    }

    public static Object getSyncObject(OggDecoderManager manager) {
        return manager.syncObject;
    }

    public static void processNote(OggDecoderManager manager, String filename, Resources resources, String packageName) {
        manager.processNote(filename, resources, packageName);
    }

    public boolean isDecoderRunning() {
        return runningThread.isAlive();
    }

    /**
     * Decodes the raw resource with the given name, unless its non-empty WAV file already exists.
     */
    private void processNote(final String filename, final Resources resources, String packageName) {
        // The PCM goes to folder/separator/filename and the WAV to that path plus .wav, e.g.
        // folder/c4 and folder/c4.wav.
        tempFilePath = TextHelpers.appendTwo(new StringBuilder().append(Constants.PIANO_APPLICATION_FOLDER), File.separator, filename);

        tempFile = new File(TextHelpers.appendTwo(new StringBuilder(), tempFilePath, ".wav"));
        if (!tempFile.exists() || tempFile.length() == 0) {
            decodeFile(resources.getIdentifier("raw/" + filename, "raw", packageName), tempFilePath);
        }
    }

    public void pauseDecoder() {
        isPaused = true;
    }

    public void runOggDecoder() {
        this.runningThread.start();
    }

    public void resumeDecoder() {
        synchronized (syncObject) {
            isPaused = false;
            // Changing the flag and notifying under syncObject's monitor lets one thread waiting
            // on that object continue.
            syncObject.notify();
        }
    }

    private void decodeFile(final int contentId, final String outLoc) {
        lock.lock();
        try {
            BufferedDecodeFeed feed = new BufferedDecodeFeed(GalmefenApplication.getInstance().getResources().openRawResource(contentId), outLoc, lock, ready);
            VorbisDecoder.startDecoding(feed);
            while (!feed.isDecoded()) {
                try {
                    // Awaiting releases the lock, so the feed's stop can take it, set the flag and
                    // signal; the 5 ms timeout rechecks the flag even if a signal is missed.
                    ready.await(5, TimeUnit.MILLISECONDS);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
            AudioUtils.packPCMtoWAV(outLoc);
        } catch (Throwable t) {
            // Any failure is only logged by its message; unlock sits after the catch, so it runs
            // whether or not decoding succeeded.
            GalmefenLog.info(TAG, t.getMessage());
        }
        lock.unlock();
    }

}
