/*
 * Plays MIDI notes through a native synthesizer from one shared instance: callers queue NoteOn
 * events, and a single consumer task on the executor takes them off the queue and sounds them.
 * Nothing is heard until init runs: it reads the device's output sample rate and buffer size,
 * starts the synth and loads the sound font. Until then, queued notes are taken and dropped. Each
 * sounded note is tracked by one bit per key and gets a scheduled release, which stopNote cancels
 * when it releases the note itself.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.badlogic.gdx.Gdx;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.utils.FileUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.google.common.collect.Maps;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.galmefen.internalsynth.InternalSynth;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NotesSoundPool implements Runnable {

    /**
     * Built in the static block, so the consumer thread starts as soon as the class is first
     * initialized.
     */
    private final static NotesSoundPool instance;
    private Map<String, Integer> notesDescriptorToSoundId = new HashMap<String, Integer>();
    /**
     * Five threads, of which the constructor uses one for the long-running run loop.
     */
    protected ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Single thread that runs the automatic note releases.
     */
    protected ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    protected boolean active = false;
    private Context context;
    private InternalSynth internalSynth;
    /**
     * Pending automatic release for each MIDI note number; a concurrent map, because the consumer
     * thread writes it while stopNote removes from it.
     */
    private Map<Integer, ScheduledFuture> noteOffSchedules = Maps.newConcurrentMap();
    private final static String TAG = "NotesSoundPool";
    /**
     * Bit n is set while MIDI note n + 21 is sounding. A note below 21 gives a negative index and
     * BitSet throws, which the surrounding catch logs.
     */
    private BitSet bitSet = new BitSet(88); //88 keys piano

    private static final int NOTES_OFFSET = 21; //A0

    static {
        instance = new NotesSoundPool();
    }

    private final LinkedBlockingQueue<NoteOn> notesQueue = new LinkedBlockingQueue<NoteOn>();

    private NotesSoundPool() {
        active = true;
        executorService.submit(this);
    }

    private InternalSynth createInternalSynth() {
        // Test default params.
        boolean hasLowLatencyFeature = false;
        boolean hasProFeature = false;
        int sampleRate = 44100;
        int bufferSize = 256;
        // Each parse replaces its default only when it succeeds. A missing or bad property makes
        // Integer.parseInt throw NumberFormatException, which is not logged, and the remaining
        // defaults stay: a parsed rate of 48000 with a missing buffer size keeps 256.
        try {
            AudioManager myAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            hasLowLatencyFeature = GalmefenApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
            hasProFeature = GalmefenApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
            String nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            sampleRate = Integer.parseInt(nativeParam);
            nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            bufferSize = Integer.parseInt(nativeParam);

        } catch (NumberFormatException e){
        } catch (Exception ex){
            // Stick to defaults.
            GalmefenLog.error(TAG,ex);
        }

        GalmefenLog.debug(TAG, "Setting InternalSynth: bufferSize = "+bufferSize+", sampleRate = "+sampleRate+", hasLowLatencyFeature = "+hasLowLatencyFeature+", hasProFeature = "+hasProFeature);
        InternalSynth synthAndroid = new InternalSynth();
        // The synth is returned only if start gives 0 and loadsf gives 1; either failure returns
        // null so that init can retry.
        int start = synthAndroid.start(true, bufferSize, sampleRate);
        if (start != 0) {
            GalmefenLog.error(TAG, "Create InternalSynth failed, start = "+start);
            return null;
        }
        int loadsf = synthAndroid.loadsf(FileUtils.getSoundFontPath());
        if (loadsf != 1) {
            GalmefenLog.error(TAG, "Create InternalSynth failed, loadsf = "+loadsf);
            return null;
        }
        return synthAndroid;
    }

    public static NotesSoundPool getInstance() {
        return instance;
    }

    private void loadSoundPoolNote(int noteNo, int durationInMillis) {
        String key = noteKey(noteNo, durationInMillis);
        loadSoundPoolNote(key);
    }

    /**
     * Gives keys of the form note_1_duration, so noteKey(60, 500) gives "60_1_500".
     */
    private static String noteKey(int noteNo, int durationInMillis) {
        return noteNo + "_1_" + durationInMillis;
    }

    private void playSynthNote(final NoteOn noteOn) throws InterruptedException {
        if (internalSynth==null) return;
        bitSet.set(noteOn.getNoteValue() - NOTES_OFFSET);
        // Velocity is capped at 100 before it reaches the synth.
        internalSynth.noteOn(noteOn.getChannel(), noteOn.getNoteValue(), Math.min(noteOn.getVelocity(), 100));
        // release the note automatically if no note off arrives in time
        ScheduledFuture noteOffer = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                bitSet.clear(noteOn.getNoteValue() - NOTES_OFFSET);
                if (internalSynth != null) {
                    internalSynth.noteOff(noteOn.getChannel(), noteOn.getNoteValue());
                }
            }
        }, Math.max(noteOn.getNoteLength(),750)+450L, TimeUnit.MILLISECONDS);
        // Keyed by note number, so a repeat of the same note replaces the stored future, and
        // stopNote can cancel only the latest one.
        noteOffSchedules.put(noteOn.getNoteValue(), noteOffer);
    }

    /**
     * Forgets pending releases without cancelling them; one that fires after the synth is stopped
     * finds internalSynth null and only clears its bit.
     */
    public synchronized void clear()
    {
        this.noteOffSchedules.clear();

        if(this.notesDescriptorToSoundId != null) {
            this.notesDescriptorToSoundId.clear();
        }
        // SYNTH CODE
        if(this.internalSynth != null) {
            internalSynth.stop();
            internalSynth = null;
        }
    }

    public Integer getNoteSoundIdByLength(int noteNo, int duration)
    {
        String key = noteKey(noteNo, duration);
        return this.loadSoundPoolNote(key);
    }

    /**
     * Clearing first stops any earlier synth. Creation is tried once and then up to 3 more times,
     * 500 ms apart; if all 4 attempts fail, the synth stays null and queued notes are consumed
     * silently.
     */
    public void init()
    {
        this.context = GalmefenApplication.getInstance().getApplicationContext();
        clear();
        internalSynth = createInternalSynth();
        int retry = 3;
        while (internalSynth == null && retry > 0) {
            GalmefenLog.debug(TAG,"InternalSynth failed to create, retrying.");
            GdxUtils.sleep(500);
            internalSynth = createInternalSynth();
            retry--;
        }
        if (internalSynth!=null) GalmefenLog.debug(TAG,"InternalSynth created successfuly.");
        else GalmefenLog.error(TAG,new RuntimeException("InternalSynth failed to create after 3 attempts"));
    }

    public void playNoteByLength(int noteInt, int durationInMillis) {
        String key = noteKey(noteInt, durationInMillis);
        loadSoundPoolNote(noteInt, durationInMillis);
        Integer result = notesDescriptorToSoundId.get(key);
    }

    /**
     * Only enqueues: the unbounded queue accepts every non-null note, and offer(null) throws a
     * NullPointerException, which is logged.
     */
    public void playNoteByLengthAndVelocity(final NoteOn noteOn) {
        try {
            notesQueue.offer(noteOn);
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    public synchronized int loadSoundPoolNote(String key) {
        return 0;
    }

    public void reloadNotes() {
        // The consumer loop keeps running, so notes queued afterwards are still played.
        notesDescriptorToSoundId.clear();

    }

    @Override
    public void run() {
        NoteOn item = null;
        // Loops until the thread is interrupted or active is cleared; take blocks while the queue
        // is empty.
        while (!Thread.interrupted() && active) {
            try {
                item = notesQueue.take();
                if (item != null) {
                    // Notes that carry text are logged instead of played.
                    if (item.getText() != null) {
                        Gdx.app.log(TAG, "Note has text: "+item.getText());
                    } else {
                        playSynthNote(item);
                    }
                }
            } catch (Throwable e) {
                // A failure on one note is logged, and the loop goes on to the next.
                GalmefenLog.error(TAG, e);
            }
        }
    }

    /**
     * Releases early only when the key's bit is set: it cancels the pending automatic release so
     * it cannot fire later, then sends the note off; the bit is cleared either way.
     */
    public void stopNote(NoteOff noteOff) {
        try {
            if (bitSet.get(noteOff.getNoteValue() - NOTES_OFFSET)) {
                ScheduledFuture noteOffScheduler = noteOffSchedules.remove(noteOff.getNoteValue());
                if (noteOffScheduler != null) {
                    noteOffScheduler.cancel(true);
                }
                // SYNTH CODE
                internalSynth.noteOff(noteOff.getChannel(), noteOff.getNoteValue());
            }
            bitSet.clear(noteOff.getNoteValue() - NOTES_OFFSET);
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

}
