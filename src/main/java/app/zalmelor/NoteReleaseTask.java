package app.zalmelor;

import com.callavex.piano.features.pianoKeyboard.player.SongRoller;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;
import com.leff.midi.event.NoteOn;

/**
 * Books a key that SongRoller matched to a waited-for note in the roller's score: a hit, timed
 * from the moment the roller stopped to wait (misses are booked by the roller itself).
 */
public final class NoteReleaseTask implements Runnable {

    /**
     * A key pressed within this many ms of the roller stopping at the note counts as well timed.
     * A key pressed ahead of the note, while the roller is still rolling, always does.
     */
    public static final long TIMING_WINDOW_MS = 450L;

    public final SongRoller roller;
    // User notes still to play at the same point in time after this one.
    public final int remaining;
    public final NoteOn noteOn;
    // The key pressed; it can be a semitone away from the note it matched.
    public final int note;
    // The roller's start time before the press, i.e. when it stopped to wait.
    public final long userTime;

    public NoteReleaseTask(SongRoller roller, int remaining, NoteOn noteOn, int note, long userTime) {
        this.roller = roller;
        this.remaining = remaining;
        this.noteOn = noteOn;
        this.note = note;
        this.userTime = userTime;
    }

    @Override
    public void run() {
        PlayScore playScore = roller.getPlayScore();
        // Measured when the task runs, so any delay before it runs counts against the key. Stopped
        // at 10,000 ms and run at 10,450 ms is in time; run at 10,451 ms is late. A userTime still
        // ahead of now gives a negative gap, which is always in time.
        boolean inTime = System.currentTimeMillis() - userTime <= TIMING_WINDOW_MS;
        // Every matched key is a hit; only timing and points depend on the gap.
        playScore.addSuccessfulHit();
        if (inTime) {
            playScore.addSuccessfulTiming();
        } else {
            playScore.addFailedTiming();
        }
        // Points as in the falling-notes game: 4 for a perfect key, 2 for a key in time but a
        // semitone off, 1 for a late key.
        if (!inTime) {
            playScore.addScore(1);
        } else if (note == noteOn.getNoteValue()) {
            playScore.addScore(4);
        } else {
            playScore.addScore(2);
        }
    }
}
