package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.GameConfig;
import com.callavex.piano.GameEventsInterface;
import com.callavex.piano.PianoStage;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.gamewidgets.NoteView;
import com.callavex.piano.gamewidgets.NotesGroup;
import com.leff.midi.event.NoteOn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A song runs through the falling-notes game as the player fragments join it: the MIDI player
 * hands the song's notes to GalmefenPianoGame, PianoPlayerScreen drops them on the field, and taps
 * go through PianoStage and NotesGroup to the note, which scores by its distance from the hit line.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySongTest {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int FRAME_MS = 16;

    private final List<Integer> scores = new ArrayList<>();
    private final List<Integer> played = new ArrayList<>();
    private int missed;
    private boolean created;

    private MidiPlayer player;
    private GalmefenPianoGame game;

    @After
    public void tearDown() {
        GdxHost.stop();
    }

    @Test
    public void notesFallInTimeAndTapsOnTheLineScore() throws Exception {
        GdxHost.start(WIDTH, HEIGHT);
        player = new MidiPlayer();
        assertTrue(player.createMidiPlayer(MidiPlayerTest.SONG, null, new int[]{0}, false));

        // The game as the loading step (MidiLoadProgressListener) configures it for a phone.
        GameConfig config = new GameConfig();
        config.setSongLength(player.getSongLength());
        config.setNotesDistanceFactor(6f);
        config.setNoteVelocity(1.65f);
        config.setDensity(320);
        config.setScreenDp(4);
        config.setDensityResourcePath("xhdpi");
        config.setNotesThreshold(100);
        game = new GalmefenPianoGame(config);

        // As PianoGameFragment joins them (PianoGameCallbacks passes the notes and pauses).
        game.onSetDifficulty(DifficultyLevel.BEGINNER);
        game.onSetNeedToStopNotes(false);
        game.onSetGameEventsInterface(new Host());
        game.pause();
        player.onSetUserNotesCallback((notes, time) -> game.onAddNotes(notes));
        player.onSetTimeDistanceBetweenChannels(1100);

        game.create();
        for (int i = 0; i < 400 && !created; i++) {
            frame(0);
            Thread.sleep(5); // the asset manager loads on its own thread
        }
        assertTrue(created);
        game.onResumeClicked();
        game.onStartPlayer();
        player.play();

        PianoStage stage = (PianoStage) GdxHost.inputProcessor();
        NotesGroup field = null;
        for (Actor actor : stage.getActors()) {
            if (actor instanceof NotesGroup) {
                field = (NotesGroup) actor;
            }
        }
        assertNotNull(field);

        // The first note (E4) enters above the screen and falls 1.36 s of its 1.65 s way; the
        // song's next notes follow every 0.5 s.
        while (field.getChildren().size == 0) {
            frame(FRAME_MS);
        }
        NoteView first = (NoteView) field.getChildren().get(0);
        float top = first.getY() + FRAME_MS / 1000f * fallSpeed();
        assertEquals(HEIGHT + 16, top, 0.5f);
        for (int i = 1; i < 85; i++) {
            frame(FRAME_MS);
        }
        assertEquals(top - 1.36f * fallSpeed(), first.getY(), 0.5f);
        assertEquals(3, field.getChildren().size);
        NoteView second = (NoteView) field.getChildren().get(1);
        assertEquals(first.getY() + 0.5f * fallSpeed(), second.getY(), 8f);

        // A tap on the hit line (at HEIGHT / 6) where the note is: on time, the full 4.
        float lineY = HEIGHT / 6f;
        stage.touchDown((int) (first.getX() + 12), (int) (HEIGHT - lineY), 0, 0);
        assertEquals(Arrays.asList(4), scores);
        assertEquals(Arrays.asList(64), played);
        assertEquals(2, field.getChildren().size);

        // A tap where no note is near earns nothing.
        stage.touchDown((int) (second.getX() + 12), (int) (HEIGHT - lineY), 0, 0);
        assertEquals(Arrays.asList(4), scores);

        // Pause: the notes and the song stop; resume: they go on.
        game.onPauseNotes();
        float pausedAt = second.getY();
        for (int i = 0; i < 30; i++) {
            frame(FRAME_MS);
        }
        assertEquals(pausedAt, second.getY(), 0f);
        assertEquals(2, field.getChildren().size);
        game.onResumeNotes();
        frame(FRAME_MS);
        assertEquals(pausedAt - FRAME_MS / 1000f * fallSpeed(), second.getY(), 0.5f);

        // A note nobody taps falls off the field: a miss, no score.
        while (missed == 0 && second.getY() > -100) {
            frame(FRAME_MS);
        }
        assertEquals(1, missed);
        assertEquals(Arrays.asList(4), scores);
    }

    /** The note falls from one note height above the screen to one below in 1.65 s. */
    private static float fallSpeed() {
        return (HEIGHT + 2 * 16) / 1.65f;
    }

    private void frame(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        GdxHost.render(game, millis / 1000f);
    }

    /** The host of the game, as PianoGameCallbacks is for the fragment. */
    private class Host implements GameEventsInterface {
        @Override
        public void onNotePlayed(NoteOn note) {
            played.add(note.getNoteValue());
        }

        @Override
        public void onMissedNote() {
            missed++;
        }

        @Override
        public void onAddScore(int scoreToAdd, boolean goodTiming) {
            scores.add(scoreToAdd);
        }

        @Override
        public void pausePlayer() {
            player.pause();
        }

        @Override
        public void resumePlayer() {
            player.play();
        }

        @Override
        public void onGameCreated() {
            created = true;
        }
    }
}
