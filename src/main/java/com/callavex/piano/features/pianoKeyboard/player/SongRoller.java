/*
 * Drives a song's playback clock on the game's scheduler every 3 ms and halts it at each timeline
 * entry that holds user notes until the player presses them. The constructor queues the entries
 * with user notes and schedules run at once, but run does nothing until start marks the roller
 * active and rolling. Each tick adds elapsed wall time times songSpeed to currentPosition, plays
 * background-only entries and stops rolling at user entries. playUserPressedNote consumes notes
 * from the head of the queue and resumes rolling once an entry is used up. The scheduler thread
 * and callers share this state; run, nextNotes and playUserPressedNote are synchronized.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import app.dispatch.BurstLineFinishRunnable;

import app.zalmelor.NoteReleaseTask;

import com.badlogic.gdx.Gdx;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.utils.NotesTimedStore;
import com.callavex.piano.features.utils.NotesTimeline;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;
import com.leff.midi.event.NoteOn;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SongRoller implements Runnable {

    public static final String TAG = SongRoller.class.getSimpleName();

    private int resolution;
    private SongRollListener listener;
    private NotesTimeline notesTimeline;
    private Queue<NotesTimedStore> notesQueue;
    /**
     * Wall-clock millis of the last rolling tick; run measures the elapsed time from it.
     */
    private long startTime = 0;
    /**
     * Position last passed to songPositionChanged.
     */
    private long lastPosition = 0;
    // starts below zero to leave a lead-in before position 0
    private long currentPosition = -1500;
    private boolean rolling = false;
    /**
     * Set by end so the end sequence is scheduled only once.
     */
    private boolean done = false;
    private boolean active = false;
    /**
     * Guards the one-time start of the voice player once the position reaches zero.
     */
    private boolean voiceStarted = false;
    private long songLength;
    private boolean hasVoice;
    private float origSongSpeed = 1f;
    private float songSpeed = origSongSpeed;
    private PlayScore playScore;
    private ScheduledFuture<?> scheduledFuture;
    private PianoKeyboardPlayGame game;

    public SongRoller(PianoKeyboardPlayGame game, NotesTimeline notesTimeline,
                      long songLength, float resolution, boolean hasVoice) {
        this.game = game;
        this.notesTimeline = notesTimeline;
        this.songLength = songLength;
        this.hasVoice = hasVoice;
        playScore = new PlayScore(DifficultyLevel.KEYBOARD);
        // Capacity equals the timeline's key count, so every filtered entry fits; an empty
        // timeline gives capacity 0, which ArrayBlockingQueue rejects with
        // IllegalArgumentException.
        notesQueue = new ArrayBlockingQueue<>(notesTimeline.keySet().size());
        for ( Map.Entry<Long, NotesTimedStore> entry : notesTimeline.entrySet() ) {
            NotesTimedStore nn = entry.getValue();
            if ( !nn.getUserNotes().isEmpty() ) {
                notesQueue.offer(nn);
            }
        }
        // Runs immediately and then every 3 ms; ticks before start return without doing anything
        // because active is false.
        this.scheduledFuture = game.getScheduler().
                scheduleAtFixedRate (this, 0, 3, TimeUnit.MILLISECONDS);

        Gdx.app.log(TAG, "Song roller loop started with resolution = " + songSpeed);
    }

    private void end() {
        Gdx.app.log(TAG, "Song ended.");

        // Set before scheduling so later ticks, which still see the end condition, do not call end
        // again.
        done = true;

        game.runLater(1500, new BurstLineFinishRunnable(this, 4));
    }

    private void notifyListenerAboutToStop(List<NoteOn> nn) {
        if (listener != null) {
            listener.aboutToStop(nn);
        }
    }

    /**
     * Rolling is cleared before the listener runs, so the clock is already halted when the
     * listener sees the event.
     */
    private void notifyListenerLoopback(List<NoteOn> nn) {
        rolling = false;
        if (listener != null) {
            listener.loopback(nn);
        }
    }

    private void notifyListenerMarkers(List<NoteOn> markerNotes) {
        if( listener != null ) {
            listener.marker(markerNotes);
        }
    }

    private void notifyListenerWaitingFor(List<NoteOn> nn) {
        rolling = false;
        if (listener != null) {
            listener.waitingFor(nn);
        }
    }

    private void playNote(NoteOn noteOn) {
        game.getAssets().playNote(noteOn);
    }

    /**
     * Plays a raw pitch with fixed length 1500 and velocity 60, for presses that match no expected
     * note.
     */
    private void playNote(int note) {
        game.getAssets().playNoteByLengthAndVelocity(note, 1500, 60);
    }

    private void playNotes(List<NoteOn> nn) {
        for (NoteOn no : nn) {
            playNote(no);
        }
    }

    /**
     * Calls the listener without a null check, so a listener must be set; it reports only when the
     * position moved since the last report.
     */
    private void updatePosition() {
        if(lastPosition != currentPosition) {
            listener.songPositionChanged(currentPosition);
            lastPosition = currentPosition;
        }
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public SongRollListener getListener() {
        return listener;
    }

    public NotesTimeline getNotesTimeline() {
        return notesTimeline;
    }

    public PlayScore getPlayScore() {
        return playScore;
    }

    public float getSongSpeed() {
        return songSpeed;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Compares against the last reported position, not the previous tick.
     */
    public boolean isPositionChanged() {
        return( lastPosition != currentPosition );
    }

    public boolean isRolling() {
        return rolling;
    }

    /**
     * Acts only when the entry at this note's position has no user notes left; it then removes the
     * entry, plays its background notes, resumes rolling and resyncs the voice to the current
     * position plus latency.
     */
    public void moveOn(NoteOn noteOn) {
        NotesTimedStore nn = notesTimeline.get(noteOn.getNotePosition());
        if (nn != null) {
            if (nn.getUserNotes().isEmpty()) {
                notesTimeline.remove(noteOn.getNotePosition());
                playNotes(nn.getBackgroundNotes());
                rolling = true;
                if (hasVoice) {
                    game.getGameActivityInterface().getVideoPlayer().seekTo((int)currentPosition + GameActivity.MONITORED_AUDIO_LATENCY);
                    GameActivity.LAST_SEEK_OP = System.currentTimeMillis();
                    game.getGameActivityInterface().getVideoPlayer().start();
                }
            }
        }
    }

    /**
     * Skips entries without user notes by recursing from their key and returns null past the last
     * key. For example, with keys 100 (empty) and 200 (notes), nextNotes(50) checks 100, recurses,
     * and returns the notes at 200.
     */
    public synchronized List<NoteOn> nextNotes(long time) {
        Long key = notesTimeline.higherKey(time);
        if (key == null) {
            return null;
        }
        NotesTimedStore nn = notesTimeline.get(key);
        if (nn == null) {
            return null;
        }
        if (nn.getUserNotes().isEmpty()) {
            return nextNotes(key);
        }
        return nn.getUserNotes();
    }

    public List<NoteOn> nextNotes() {

        return nextNotes(currentPosition);
    }

    public void notifyListenerApproachingTo(List<NoteOn> list) {
        if (listener != null) {
            listener.approachingTo(list);
        }
    }

    public synchronized NoteOn playUserPressedNote(int note) {
        // Only the head entry is checked, so a press that matches a later entry counts as a miss.
        NotesTimedStore nn = notesQueue.size() > 0 ? notesQueue.peek() : null;
        NoteOn noteOn = null;
        if (nn != null) {
            noteOn = nn.getUserNote(note);
        }
        if (noteOn != null) {
            playNote(noteOn);

            nn.getUserNotes().remove(noteOn);
            // The count is read after removal and passed to NoteReleaseTask.
            int size = nn.getUserNotes().size();

            // Captured before startTime may be reset below, so the release task gets the time of
            // the previous tick.
            long userTime = startTime;
            if (!nn.hasRemainingUserNotes()) {
                notesQueue.poll();
                notesTimeline.remove(nn.getPointInTime());
                // Resetting startTime keeps the waiting time out of the next tick's elapsed time,
                // so the position does not jump.
                startTime = System.currentTimeMillis();
                // Moves the position 2 past the removed entry's time before rolling resumes.
                currentPosition += 2;
                rolling = true;
                playNotes(nn.getBackgroundNotes());

                if( !nn.getMarkerNotes().isEmpty() ) {
                    notifyListenerMarkers(nn.getMarkerNotes());
                }

                // The voice is restarted only if it is not already playing.
                if (hasVoice && game.getGameActivityInterface() != null &&
                        game.getGameActivityInterface().getVideoPlayer() != null && !game.getGameActivityInterface().getVideoPlayer().isPlaying()) {
                    game.getGameActivityInterface().getVideoPlayer().seekTo((int)currentPosition + GameActivity.MONITORED_AUDIO_LATENCY);
                    GameActivity.LAST_SEEK_OP  = System.currentTimeMillis();
                    game.getGameActivityInterface().getVideoPlayer().start();
                }

                notifyListenerApproachingTo(nextNotes());
            }
            game.runLater(1, new NoteReleaseTask(this, size, noteOn, note, userTime));
        } else {
            // An unmatched press counts as both a missed hit and a failed timing.
            playScore.addMissedHit();
            playScore.addFailedTiming();
            playNote(note);
        }

        return noteOn;
    }

    @Override
    public synchronized void run() {
        // Thread.interrupted also clears the flag; stop's cancel(true) interrupts the tick in
        // progress.
        if( Thread.interrupted() ) {
            return;
        }

        if (active) {
            if (rolling) {
                float timeDiff = (System.currentTimeMillis() - startTime);
                startTime = System.currentTimeMillis();

                // The elapsed time is scaled by songSpeed. Compound assignment to the long
                // position truncates toward zero: from -1500, a 3 ms tick at speed 1.5 adds 4.5
                // and gives -1495.
                float increment = timeDiff * songSpeed;

                // When playback first reaches zero after the lead-in, the voice track is started
                // and synced.
                if (!voiceStarted && currentPosition >= 0 && hasVoice && game.getGameActivityInterface() != null
                        && game.getGameActivityInterface().getVideoPlayer() != null) {
                    voiceStarted = true;
                    game.getGameActivityInterface().getVideoPlayer().start();
                    game.getGameActivityInterface().getVideoPlayer().seekTo((int)currentPosition + GameActivity.MONITORED_AUDIO_LATENCY);
                    GameActivity.LAST_SEEK_OP = System.currentTimeMillis();
                }

                long time = currentPosition;
                // Entries are hit only on an exact key match; the catch-up step below lands the
                // position on keys it skipped over.
                NotesTimedStore nn = notesTimeline.get(time);
                if (nn != null) {
                    // A background-only entry is played and removed without halting the clock.
                    if (nn.getUserNotes().isEmpty()) {
                        playNotes(nn.getBackgroundNotes());
                        currentPosition += increment;
                        notesTimeline.remove(time);
                    } else {
                        // Pauses the voice at a synced position while the player is expected to
                        // press the user notes.
                        if( hasVoice && game.getGameActivityInterface() != null
                                && game.getGameActivityInterface().getVideoPlayer() != null
                                && game.getGameActivityInterface().getVideoPlayer().isPlaying() ) {
                            game.getGameActivityInterface().getVideoPlayer().seekTo((int)currentPosition + GameActivity.MONITORED_AUDIO_LATENCY);
                            GameActivity.LAST_SEEK_OP = System.currentTimeMillis();
                            game.getGameActivityInterface().getVideoPlayer().pause();
                        }
                        notifyListenerWaitingFor(nn.getUserNotes());
                    }

                    if( !nn.getMarkerNotes().isEmpty() ) {
                        notifyListenerMarkers(nn.getMarkerNotes());
                    }

                    // Returns without advancing the position, so a user entry stays current until
                    // playUserPressedNote removes it.
                    return;
                }

                currentPosition += increment;

                // Ends the song only when no entries remain and the position has reached
                // songLength.
                if (notesTimeline.isEmpty() && currentPosition >= songLength && !done) {
                    end();
                }

                // jump back to the first pending note if the previous position already passed it
                if( !notesTimeline.isEmpty() && time > notesTimeline.firstKey() ) {
                    // The check uses the position before the increment, so landing happens one
                    // tick late. For example, moving from 98 to 103 past key 100 does not trigger
                    // it, but the next tick sees 103 and sets the position back to 100 for an
                    // exact hit.
                    currentPosition = notesTimeline.firstKey();
                }

            }
            else
            {
                // Rolling resumes by itself only while the position is before the first pending
                // entry; startTime is not reset here, so the next tick's elapsed time includes the
                // pause.
                if (active && currentPosition < notesTimeline.firstKey()) {
                    rolling = true;
                }
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setListener(SongRollListener listener) {
        this.listener = listener;
    }

    public void setNotesTimeline(NotesTimeline notesTimeline) {
        this.notesTimeline = notesTimeline;
    }

    public void setPlayScore(PlayScore playScore) {
        this.playScore = playScore;
    }

    public void setRolling(boolean rolling) {
        this.rolling = rolling;
    }

    public void setSongSpeed(float songSpeed) {
        this.songSpeed = songSpeed;
    }

    /**
     * Setting startTime here keeps the first tick's elapsed time small; the listener then gets the
     * first upcoming user notes.
     */
    public void start() {
        this.startTime = System.currentTimeMillis();
        this.active = true;
        this.rolling = true;
        notifyListenerApproachingTo(nextNotes());
    }

    /**
     * Pauses the voice and rewinds it to 0, then cancels the scheduled task so run stops being
     * called.
     */
    public void stop() {
        active = false;
        rolling = false;
        if( hasVoice && game.getGameActivityInterface() != null
                && game.getGameActivityInterface().getVideoPlayer() != null ) {
            game.getGameActivityInterface().getVideoPlayer().pause();
            game.getGameActivityInterface().getVideoPlayer().seekTo(0);
        }

        if( scheduledFuture != null ) {
            scheduledFuture.cancel(true);
        }
    }

    /**
     * The float is added to the long position and truncated toward zero.
     */
    public void updateCurrentPosition(float appearTime) {
        this.currentPosition += appearTime;
    }
}
