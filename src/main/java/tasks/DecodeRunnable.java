package tasks;

import android.content.res.Resources;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.audio.oggdecoder.OggDecoderManager;

/**
 * The decoding thread's task: decodes the piano's note samples shipped as .ogg raw resources into
 * .wav files, one note after another, waiting while the decoder is paused. kind selects the task,
 * as in the other tasks of the code; 10, the note decoding pass, is the only one.
 */
public final class DecodeRunnable implements Runnable {

    /**
     * Any other kind makes run do nothing.
     */
    private static final int DECODE_NOTES = 10;

    /**
     * Lowest and highest piano note (A0 and C8).
     */
    private static final int LOWEST_NOTE = 21;
    private static final int HIGHEST_NOTE = 108;
    /**
     * Each note has one sample per length set; the sample of a note is named "n" followed by the
     * note plus the set's offset, as SoundPoolPlayer.noteToWav numbers them (note 60 of the 324
     * set is "n384").
     */
    private static final int[] LENGTH_SET_OFFSETS = {108, 216, 324, 432};

    public final OggDecoderManager manager;
    public final int kind;

    public DecodeRunnable(OggDecoderManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != DECODE_NOTES) {
            return;
        }
        GalmefenApplication application = GalmefenApplication.getInstance();
        Resources resources = application.getResources();
        String packageName = application.getPackageName();

        // All notes of one length set are decoded before the next set starts: 88 notes (21 to 108)
        // per set, 352 names in all.
        for (int offset : LENGTH_SET_OFFSETS) {
            for (int note = LOWEST_NOTE; note <= HIGHEST_NOTE; note++) {
                // The pause is checked again before each note, so a pause takes effect between
                // notes, never in the middle of one.
                Object syncObject = OggDecoderManager.getSyncObject(manager);
                synchronized (syncObject) {
                    // wait releases the lock. The loop checks again after every wake-up, because
                    // being woken does not mean the pause has ended.
                    while (OggDecoderManager.isPaused(manager)) {
                        try {
                            syncObject.wait();
                        } catch (InterruptedException e) {
                            // An interrupt while paused ends the whole pass, and the remaining
                            // notes are not decoded.
                            return;
                        }
                    }
                }
                // Note 21 of the 108 set is "n129", and note 108 of the 432 set is "n540".
                String name = "n" + (note + offset);
                // Only samples the app ships are decoded.
                if (resources.getIdentifier("raw/" + name, "raw", packageName) != 0) {
                    OggDecoderManager.processNote(manager, name, resources, packageName);
                }
            }
        }
    }
}
