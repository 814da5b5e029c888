package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.pianoKeyboard.SlidingMainKeyboard;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.pianoKeyboard.player.ChordView;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;
import com.callavex.piano.features.pianoKeyboard.player.SongRoller;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.ui.fragments.playerfragments.KeyboardBeforeSongFragment;
import com.callavex.piano.ui.fragments.playerfragments.aftersong.AftersongBaseFragmentHolder;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A song on the keyboard player, where the served config turns it on (the device's region): a tap
 * on a song with a keyboard version in the songbook opens GameActivity on KeyboardBeforeSongFragment,
 * whose keyboard button loads the song's keyboard MIDI (s1_k.mid: C4, E4, G4, C5, half a second
 * apart) from the game server and shows PianoKeyboardPlayerFragment; after the count-in
 * SongRoller rolls the song's notes down to the keys, stopping at each until its key is played;
 * the song then ends on the after-song screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPlayerTest {

    /**
     * The host screen size; touch y is flipped against HEIGHT below.
     */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private GameActivity activity;
    private PianoKeyboardPlayGame game;

    @After
    public void tearDown() {
        // Stops the GL thread and drops the posts, which are static and would otherwise reach the
        // next test.
        GdxHost.stop();
    }

    @Test
    public void theRollerBringsTheSongsNotesInOrderAndTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's SIM is British; the served config turns the keyboard player on there.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        ActivityController<MainActivity> main = AppStart.toMainActivity();

        // The user taps Ode to Joy (a song with a keyboard version) in the songbook.
        SongbookFragment songbook = (SongbookFragment) MainActivity.getCurrentFragment(main.get());
        // Page 1 of the songbook, whose list holds s1.
        ListView popular = songbook.getPages().get(1).getFragment().getView().findViewById(R.id.list_view);
        for (int i = 0; i < popular.getAdapter().getCount(); i++) {
            Object item = popular.getAdapter().getItem(i);
            if (item instanceof CatalogSongEntry && "s1".equals(((CatalogSongEntry) item).getUID())) {
                // The row's view is built so the click has a view, as a real tap would.
                popular.performItemClick(popular.getAdapter().getView(i, null, popular), i, i);
            }
        }
        AppStart.run(500);
        // Builds every started activity and keeps the GameActivity.
        for (Intent intent; (intent = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (started instanceof GameActivity) {
                activity = (GameActivity) started;
            }
        }

        // The before-song screen offers the three levels or the keyboard; the user picks the keyboard.
        Fragment before = current();
        assertTrue(String.valueOf(before), before instanceof KeyboardBeforeSongFragment);
        assertEquals("Ode to Joy", ((TextView) before.getView().findViewById(R.id.song_title)).getText().toString());
        View keyboardButton = before.getView().findViewById(R.id.keyboard_button);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), inside the view, make one tap.
        keyboardButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        keyboardButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Up to 300 rounds, each 10 ms of real time and 100 ms of looper time.
        for (int i = 0; i < 300 && !(current() instanceof PianoKeyboardPlayerFragment); i++) {
            Thread.sleep(10); // the song downloads on a background thread
            idle(100);
        }
        Fragment fragment = current();
        assertTrue(String.valueOf(fragment), fragment instanceof PianoKeyboardPlayerFragment);

        // The renderer's part: the fragment's GL surface never comes up here, so the host creates
        // the game and draws its frames.
        game = PianoKeyboardPlayerFragment.getPianoKeyboardGame((PianoKeyboardPlayerFragment) fragment);
        GdxHost.start(WIDTH, HEIGHT);
        // The fragment's own graphics gets frames on the host thread, so it can answer pause and
        // destroy when the fragment goes away.
        GdxHost.hostGlThread((AndroidGraphics) ((PianoKeyboardPlayerFragment) fragment).getGraphics());
        // Created on the test thread, because the surface never comes up.
        game.create();
        // The screen and its roller appear after a few frames.
        for (int i = 0; i < 300 && (screen() == null || screen().getSongRoller() == null); i++) {
            frame();
        }
        PianoKeyboardPlayerScreen screen = screen();
        SongRoller roller = screen.getSongRoller();
        BubblesLayer bubbles = screen.getBubblesLayer();
        SlidingMainKeyboard keyboard = screen.getMainKeyboard();
        Stage stage = (Stage) GdxHost.inputProcessor();

        // The 3-2-1 count-in, then the roller starts 1.5 s before the first note.
        for (int i = 0; i < 400 && !roller.isActive(); i++) {
            frame();
        }
        assertTrue(roller.isActive());

        List<Integer> notes = new ArrayList<>();
        List<Long> stops = new ArrayList<>();
        long playedAt = 0;
        for (int n = 0; n < 4; n++) {
            // Frames until the roller stops at the next note. An empty timeline means the notes
            // are not loaded yet.
            for (int i = 0; i < 300 && (roller.isRolling() || roller.getNotesTimeline().isEmpty()); i++) {
                frame();
            }
            if (n > 0) {
                // Half a second of the song, rolled at the song's own speed.
                long rolled = (System.nanoTime() - playedAt) / 1000000;
                // 480 ms leaves 20 ms of slack below the 500 ms gap; 1500 ms allows for slow
                // frames.
                assertTrue("rolled for " + rolled + " ms", rolled >= 480 && rolled < 1500);
            }
            // One more frame lays out the bubbles at the stop.
            frame();
            long position = roller.getCurrentPosition();
            // The chord map is keyed by position in ms: 0, 500, 1000 and 1500 here.
            ChordView bubble = bubbles.getChordViewMap().get(position);
            assertNotNull("bubble at " + position, bubble);
            // The waiting bubble glows on the keys' edge; the next one is as far above it as the
            // song's time to it (as of the last frame that rolled, up to a frame before the stop).
            float edge = keyboard.getDimensions().getHeight() + screen.getNavigationKeyboard().getHeight() - bubble.getHeight() / 2;
            assertTrue(bubble.isGlow());
            assertEquals(edge, bubble.getY(), 1f);
            // The last note has no next bubble.
            if (n < 3) {
                float factor = bubbles.getBubblesSpaceFactor();
                ChordView nextBubble = bubbles.getChordViewMap().get(position + 500);
                assertNotNull(nextBubble);
                // The tolerance is 40 ms of song times the space factor, about two to three 16 ms
                // frames.
                assertEquals(edge + 500 * factor, nextBubble.getY(), 40 * factor);
            }
            int note = bubble.getSingleNoteNumber();
            notes.add(note);
            stops.add(position);

            // The user plays the waiting note on the keyboard.
            Vector2 center = keyboard.getNoteKeyCenter(note, 0);
            // Low on the key, at 10 % of the keyboard's height: C, E and G are white keys, reached
            // below the black ones.
            Vector2 at = keyboard.localToStageCoordinates(new Vector2(center.x, keyboard.getHeight() * 0.1f));
            playedAt = System.nanoTime();
            // Stage takes screen coordinates with y counted from the top, hence HEIGHT - y.
            stage.touchDown((int) at.x, (int) (HEIGHT - at.y), 0, 0);
            stage.touchUp((int) at.x, (int) (HEIGHT - at.y), 0, 0);
            frame();
        }
        // The MIDI numbers of C4, E4, G4 and C5.
        assertEquals(Arrays.asList(60, 64, 67, 72), notes);
        assertEquals(Arrays.asList(0L, 500L, 1000L, 1500L), stops);

        // Two seconds after the last note the song ends: the after-song screen has every note hit.
        for (int i = 0; i < 600 && !(current() instanceof AftersongBaseFragmentHolder); i++) {
            frame();
        }
        Fragment after = current();
        assertTrue(String.valueOf(after), after instanceof AftersongBaseFragmentHolder);
        // The argument key is spelled as the app stores it.
        assertEquals(DifficultyLevel.KEYBOARD, after.getArguments().getSerializable("difficulcy"));
        // All four notes were hit.
        assertEquals(100, after.getArguments().getInt("hit_rate_percentage"));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private PianoKeyboardPlayerScreen screen() {
        return (PianoKeyboardPlayerScreen) game.getScreen();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void frame() throws InterruptedException {
        Thread.sleep(10); // the roller and the game's scheduler run on their own threads
        idle(16);
        // Renders only while the player is current; once the after-song screen replaces it, frames
        // only idle the looper.
        if (current() instanceof PianoKeyboardPlayerFragment) {
            GdxHost.render(game, 0.016f);
        }
    }
}
