package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callavex.piano.audio.MidiPlayer;
import com.leff.midi.event.NoteOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The song player reads a song's MIDI file (served by the game-server stand-in) and hands out its
 * notes in time on the main looper; a pause stops its clock.
 */
@RunWith(RobolectricTestRunner.class)
public class MidiPlayerTest {

    /** Ode to Joy's first eight quarter notes at 120 BPM, as the game server serves it (song s1). */
    static final String SONG = "../stubs/server/files/p/s1.mid";

    @Test
    public void handsOutTheSongNotesInTimeAndPauseStopsTheClock() {
        MidiPlayer player = new MidiPlayer();
        assertTrue(player.createMidiPlayer(SONG, null, new int[]{0}, false));
        assertEquals(4000, player.getSongLength());

        List<Long> positions = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        long[] finishedAt = {-1};
        player.onSetUserNotesCallback((notes, time) -> {
            for (NoteOn note : notes) {
                positions.add(note.getNotePosition());
                values.add(note.getNoteValue());
            }
        });
        player.onSetSongFinishedCallback(millis -> finishedAt[0] = millis);
        player.onSetTimeDistanceBetweenChannels(1100);

        player.play();
        idle(1250);
        assertEquals(Arrays.asList(0L, 500L, 1000L), positions);
        assertEquals(Arrays.asList(64, 64, 65), values);

        player.pause();
        idle(2000);
        assertEquals(3, positions.size());
        assertEquals(150, player.getCurrentPosition());

        player.play();
        idle(500);
        assertEquals(Arrays.asList(0L, 500L, 1000L, 1500L), positions);
        assertEquals(-1, finishedAt[0]);

        // The song's end comes when its sound, 1100 ms behind the notes, reaches the last note's end.
        idle(3300);
        assertEquals(8, positions.size());
        assertEquals(-1, finishedAt[0]);
        idle(100);
        assertTrue(finishedAt[0] >= 4000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
