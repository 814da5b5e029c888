/*
 * Builds a player around the shared NotesSoundPool singleton, initializing it on construction and
 * clearing it on request, and turns a MIDI NoteOn into a sample index from its pitch and length.
 */
package com.callavex.piano.audio;

import android.media.SoundPool;

import com.callavex.piano.features.pianoKeyboard.NotesSoundPool;
import com.callavex.piano.utils.tasks.PrepareGameFieldTask;
import com.leff.midi.event.NoteOn;

public class SoundPoolPlayer implements SoundPool.OnLoadCompleteListener {

    /**
     * Only initializes the shared pool; song, task and enabled keep their defaults.
     */
    public SoundPoolPlayer(MidiSong song)
    {
        NotesSoundPool.getInstance().init();
    }

    public SoundPoolPlayer(MidiSong song, PrepareGameFieldTask task, boolean enabled)
    {
        this.song = song;
        this.enabled = enabled;
        this.prepareTask = task;

        NotesSoundPool.getInstance().init();
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {

    }

    public void reload() {

    }

    public void playNote(NoteOn noteOn) {

    }

    public void clearSoundPool() {
        NotesSoundPool.getInstance().clear();
    }

    /**
     * Clamps the pitch to 21..108 and adds a length-based offset, so results fall in 129..540; for
     * example, pitch 60 with length 150 gives 60+324=384.
     */
    public int noteToWav(NoteOn noteOn) {
        int nv = noteOn.getNoteValue();
        if (nv >= 108) {
            nv = 108;
        }
        if (nv <= 21) {
            nv = 21;
        }

        // Offset selects the sample set by note length
        int ovr;

        // Bounds are strict: a length of exactly 200 falls to the 324 tier.
        if(noteOn.getNoteLength() > 200) {
            ovr = 432;
        } else if(noteOn.getNoteLength() > 100) {
            ovr = 324;
        } else if(noteOn.getNoteLength() > 25) {
            ovr = 216;
        } else {
            ovr = 108;
        }


        return nv+ovr;
    }


    private MidiSong song;
    /**
     * Sized 88, one slot per pitch in the clamped 21..108 range.
     */
    private boolean[] loadedNotes = new boolean[88];
    private boolean[] playedNotes = new boolean[88];
    private boolean[] scheduledNotes = new boolean[88];
    private boolean[] stoppedNotes = new boolean[88];
    private StringBuilder keyBuilder = new StringBuilder("n");
    private PrepareGameFieldTask prepareTask;
    private boolean enabled;
}
