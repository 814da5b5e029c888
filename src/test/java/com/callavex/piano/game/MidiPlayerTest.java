package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callavex.piano.audio.MidiPlayer;
import com.leff.midi.MidiFile;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiTrackEventQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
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

    @Test
    public void notesEndedByZeroVelocityNoteOnsArePlayedOnce() throws Exception {
        // The same eight notes, each ended by a NoteOn of velocity 0 instead of a NoteOff.
        ByteArrayOutputStream notes = new ByteArrayOutputStream();
        for (int key : new int[]{64, 64, 65, 67, 67, 65, 64, 62}) {
            notes.write(new byte[]{0x00, (byte) 0x90, (byte) key, 0x64, (byte) 0x83, 0x60, (byte) 0x90, (byte) key, 0x00});
        }
        assertEquals(Arrays.asList(0L, 500L, 1000L, 1500L, 2000L, 2500L, 3000L, 3500L), positions(userNotes(notes.toByteArray())));
    }

    @Test
    public void aTempoChangeMovesOnlyTheNotesAfterIt() throws Exception {
        // Two quarter notes at 120 BPM, a change to 60 BPM, then two more quarter notes.
        ByteArrayOutputStream notes = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                notes.write(new byte[]{0x00, (byte) 0xFF, 0x51, 0x03, 0x0F, 0x42, 0x40});
            }
            notes.write(new byte[]{0x00, (byte) 0x90, 60, 0x64, (byte) 0x83, 0x60, (byte) 0x90, 60, 0x00});
        }
        List<NoteOn> played = userNotes(notes.toByteArray());
        assertEquals(Arrays.asList(0L, 500L, 1000L, 2000L), positions(played));
        assertEquals(1000, played.get(3).getNoteLength());
    }

    @Test
    public void aChordOfFiftyNotesIsHandedOutWholeAndEndedByNull() throws Exception {
        ByteArrayOutputStream notes = new ByteArrayOutputStream();
        for (int i = 0; i < 50; i++) {
            notes.write(new byte[]{0x00, (byte) 0x90, (byte) (30 + i), 0x64});
        }
        MidiFile file = new MidiFile(new ByteArrayInputStream(midiFile(notes.toByteArray())));
        MidiTrackEventQueue queue = new MidiTrackEventQueue(file.getTracks().get(1));

        MidiEvent[] events = queue.getNextEventsUpToTick(0);
        for (int i = 0; i < 50; i++) {
            assertNotNull(events[i]);
        }
        // The game reads the events up to the first null.
        assertNull(events[50]);
    }

    /** The user notes of a song of the given events, as the player reads them from its file. */
    private static List<NoteOn> userNotes(byte[] events) throws Exception {
        File song = File.createTempFile("song", ".mid");
        Files.write(song.toPath(), midiFile(events));
        MidiPlayer player = new MidiPlayer();
        assertTrue(player.createMidiPlayer(song.getPath(), null, new int[]{0}, false));
        return player.getMidiSong().getUserNotes();
    }

    private static List<Long> positions(List<NoteOn> notes) {
        List<Long> positions = new ArrayList<>();
        for (NoteOn note : notes) {
            positions.add(note.getNotePosition());
        }
        return positions;
    }

    /** A MIDI file at 120 BPM, 480 ticks a beat: a tempo track, then one track of the given events. */
    private static byte[] midiFile(byte[] events) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0x01, (byte) 0xE0});
        file.write(new byte[]{'M', 'T', 'r', 'k', 0, 0, 0, 11, 0x00, (byte) 0xFF, 0x51, 0x03, 0x07, (byte) 0xA1, 0x20, 0x00, (byte) 0xFF, 0x2F, 0x00});
        int length = events.length + 4;
        file.write(new byte[]{'M', 'T', 'r', 'k', 0, 0, (byte) (length >> 8), (byte) length});
        file.write(events);
        file.write(new byte[]{0x00, (byte) 0xFF, 0x2F, 0x00});
        return file.toByteArray();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
