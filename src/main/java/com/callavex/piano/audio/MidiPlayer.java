package com.callavex.piano.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.callavex.piano.features.pianoKeyboard.NotesSoundPool;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.OnGenerateNotesCallback;
import com.callavex.piano.utils.tasks.PrepareGameFieldTask;
import com.leff.midi.MidiFile;
import com.leff.midi.event.NoteOn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays a song read from a MIDI file. The song's notes are split by MidiSong into the user's notes,
 * which are handed to the game to fall down the field, and background notes, which this player
 * sounds itself through NotesSoundPool (unless the song has a recorded voice channel, which carries
 * the background instead).
 *
 * Two clocks run together: the notes clock hands out the user's notes, and the song clock, which
 * runs timeDistanceBetweenChannels ms behind it, is the time of what is heard. A user note is so
 * handed out that long before it is due to be played, the time it takes to fall to the hit line.
 * Time moves on the main thread's looper.
 */
public class MidiPlayer {

    private static final String TAG = "MidiPlayer";

    /**
     * User notes starting within this many ms of one another are handed out together, as a chord.
     */
    private static final int CHORD_TIME_MS = 50;
    /**
     * How often, in ms, the clocks move on and due notes are handed out.
     */
    private static final long TICK_MS = 10;

    /**
     * Every tick, and so every callback it makes, runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long creationId = System.currentTimeMillis();

    private MidiFile midiFile;
    private int[] userChannels;
    private MidiSong midiSong;
    /**
     * In ms, up to the end of the last note.
     */
    private long songLength;
    private boolean playBackgroundNotes;

    private OnGenerateNotesCallback userNotesCallback;
    private OnMediaPlayerStartCallback onStartMediaPlayerCallback;
    private OnSongFinishedListener songFinishedCallback;
    private int timeDistanceBetweenChannels;

    /**
     * The notes clock, in ms from the start; the song clock is this minus
     * timeDistanceBetweenChannels.
     */
    private long notesTime;
    private long lastTickTime;
    private boolean playing;
    private boolean mediaPlayerStarted;
    private boolean finished;

    /**
     * A single instance, so removeCallbacks(tick) drops whatever step is pending.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    /**
     * Reads the MIDI file at path. userChannels are the channels whose notes the user plays; a
     * song with a voice channel has its background in the recorded audio, so its background notes
     * are not sounded here. Returns false when the file cannot be read as a song.
     */
    public boolean createMidiPlayer(String path, PrepareGameFieldTask task, int[] userChannels, boolean hasVoiceChannel) {
        try {
            midiFile = new MidiFile(new File(path));
            this.userChannels = userChannels;
            this.playBackgroundNotes = !hasVoiceChannel;
            loadSong();
        } catch (IOException | RuntimeException e) {
            GalmefenLog.error(TAG, "Cannot read MIDI file " + path, e);
            return false;
        }
        return true;
    }

    private void loadSong() {
        midiSong = new MidiSong(midiFile, userChannels);
        // The latest note end over both parts: a note at 2000 ms lasting 500 ms makes it at least
        // 2500. With no notes it stays 0, and the song ends once its clock reaches 0.
        long length = 0;
        for (NoteOn note : midiSong.getUserNotes()) {
            length = Math.max(length, note.getNotePosition() + note.getNoteLength());
        }
        for (NoteOn note : midiSong.getBackgroundNotes()) {
            length = Math.max(length, note.getNotePosition() + note.getNoteLength());
        }
        songLength = length;
    }

    /**
     * Moves both clocks on by the time passed since the last step and hands out what is due: user
     * notes to the callback, background notes to the sound pool; tells when the song's audio may
     * start (the song clock reaches 0) and when the song is over (the song clock reaches its
     * length).
     */
    private synchronized void advance() {
        if (!playing) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Grown by the time really passed, not by TICK_MS, so late ticks do not slow the song.
        notesTime += now - lastTickTime;
        lastTickTime = now;
        // Negative while the notes run ahead: with 3000 ms between channels it is -3000 at the
        // start.
        long songTime = notesTime - timeDistanceBetweenChannels;

        if (!mediaPlayerStarted && songTime >= 0) {
            mediaPlayerStarted = true;
            if (onStartMediaPlayerCallback != null) {
                onStartMediaPlayerCallback.onStartMediaPlayer();
            }
        }

        // A callback may pause the player; then nothing more is taken from the song.
        ArrayList<NoteOn> notes;
        // Repeated until nothing is due, so after a late tick every overdue chord is still handed
        // out, one call each.
        while (playing && !(notes = midiSong.getNextUserEventsUpTimeWithPossibleChord(notesTime, CHORD_TIME_MS)).isEmpty()) {
            if (userNotesCallback != null) {
                userNotesCallback.generateNotes(notes, notesTime);
            }
        }

        if (playBackgroundNotes) {
            while (playing && !(notes = midiSong.getNextBackgroundEventsUpTimeWithPossibleChord(songTime, 0)).isEmpty()) {
                for (NoteOn note : notes) {
                    playNote(note);
                }
            }
        }

        // Checked after the notes, so those due on the last tick are still handed out; finished
        // keeps play() from starting again before reset.
        if (playing && songTime >= songLength) {
            playing = false;
            finished = true;
            if (songFinishedCallback != null) {
                songFinishedCallback.onFinished(songTime);
            }
        }

        if (playing) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /**
     * Starts or goes on playing; does nothing while playing or after the song has ended (reset
     * first).
     */
    public synchronized void play() {
        if (playing || finished) {
            return;
        }
        playing = true;
        // A new base, so the time spent paused never enters the clocks.
        lastTickTime = SystemClock.uptimeMillis();
        // Dropping a pending step first keeps two tick chains from running at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * Stops the clocks where they are; play() goes on from there.
     */
    public synchronized void pause() {
        if (!playing) {
            return;
        }
        // Takes in the time since the last step, so a pause between steps loses none of it.
        notesTime += SystemClock.uptimeMillis() - lastTickTime;
        playing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops and goes back to the start of the song.
     */
    public synchronized void reset() {
        playing = false;
        handler.removeCallbacks(tick);
        notesTime = 0;
        mediaPlayerStarted = false;
        finished = false;
        midiSong.reset();
    }

    /**
     * Reads the song's notes again from its MIDI file, from the first one.
     */
    public synchronized void reloadNotes() {
        // A new MidiSong replaces the old one, so one got earlier from getMidiSong is not the new
        // one; the clocks are left as they are.
        loadSong();
    }

    /**
     * Stops for good and lets go of the callbacks.
     */
    public synchronized void destroyPlayer() {
        playing = false;
        handler.removeCallbacks(tick);
        userNotesCallback = null;
        onStartMediaPlayerCallback = null;
        songFinishedCallback = null;
    }

    /**
     * Sounds one note, such as a note the user played.
     */
    public void playNote(NoteOn note) {
        NotesSoundPool.getInstance().playNoteByLengthAndVelocity(note);
    }

    /**
     * Where the song is, in ms (0 until its sound starts).
     */
    public synchronized long getCurrentPosition() {
        // With 2000 ms between channels and 500 ms played, this is 0, not -1500.
        return Math.max(0, notesTime - timeDistanceBetweenChannels);
    }

    public long getSongLength() {
        return songLength;
    }

    public MidiSong getMidiSong() {
        return midiSong;
    }

    public void onSetUserNotesCallback(OnGenerateNotesCallback userNotesCallback) {
        this.userNotesCallback = userNotesCallback;
    }

    public void setOnStartMediaPlayerCallback(OnMediaPlayerStartCallback onStartMediaPlayerCallback) {
        this.onStartMediaPlayerCallback = onStartMediaPlayerCallback;
    }

    /**
     * How far, in ms, the user's notes are handed out ahead of the song's sound.
     */
    public void onSetTimeDistanceBetweenChannels(int timeDistanceBetweenChannels) {
        // Read on every step, so changing it while playing moves the song clock at once.
        this.timeDistanceBetweenChannels = timeDistanceBetweenChannels;
    }

    public void onSetSongFinishedCallback(OnSongFinishedListener songFinishedCallback) {
        this.songFinishedCallback = songFinishedCallback;
    }
}
