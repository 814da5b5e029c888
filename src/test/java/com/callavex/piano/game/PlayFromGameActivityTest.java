package com.callavex.piano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.PianoStage;
import com.callavex.piano.R;
import com.callavex.piano.StartProgram;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.bi.BIReportTest;
import com.callavex.piano.gamewidgets.NoteView;
import com.callavex.piano.gamewidgets.NotesGroup;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.fragments.playerfragments.BeforeSongFragment;
import com.callavex.piano.ui.fragments.playerfragments.LoadingFragment;
import com.callavex.piano.ui.fragments.playerfragments.PauseFragment;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.ui.fragments.playerfragments.aftersong.AftersongBaseFragmentHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import server.GameServerStandIn;

/**
 * A song opened as the songbook opens it: GameActivity shows the before-song screen, the chosen
 * level loads the song's MIDI file from the game server, PianoGameFragment runs the game after its
 * count-in (the test plays the GL renderer through GdxHost), taps on the hit line score, the pause
 * screen stops the song, and the song's end shows the after-song screen with the score and coins
 * the taps earned: its coin opens and spins and, once collected, the songbook, leaderboard and
 * play-again controls show; the leaderboard and challenge-a-friend pages open, and the latter's
 * "Mail" shares the score. The start and end of the song reach the server's BI reports. A
 * recreated after-song screen does not count the song again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFromGameActivityTest {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int FRAME_MS = 16;
    /** The hit line, as PlaySongTest finds it. */
    private static final float LINE_Y = HEIGHT / 6f;

    private GameActivity activity;
    private PianoStage stage;

    @After
    public void tearDown() {
        GdxHost.stop();
    }

    @Test
    public void tapsOnTheLineEndOnTheAfterSongScore() throws Exception {
        GameServerStandIn server = GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        GalmefenSettings.getInstance().setSetting("biAuth", "test-auth");
        GalmefenSettings.getInstance().setSetting("biEncoding", BIReportTest.KEY);
        GalmefenSettings.getInstance().setCatalog(new JSONArray(
                "[{\"uid\":\"s1\",\"title\":\"Ode to Joy\",\"artist\":\"Beethoven\",\"userChannels\":[0]}]"));
        int posted = server.postedBytes().size();
        // The device's player: the app's sounds play for 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

        // As SongListHelper.showBeforeSongFragment opens it; the player picks Beginner.
        Bundle song = new Bundle();
        song.putParcelable("Song", GalmefenSettings.getInstance().getSongByUID("s1"));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("Song", song)).setup();
        activity = controller.get();
        assertTrue(current() instanceof BeforeSongFragment);
        touch(current().getView().findViewById(R.id.beginner_view));
        assertTrue(current() instanceof LoadingFragment);
        for (int i = 0; i < 300 && !(current() instanceof PianoGameFragment); i++) {
            idle(100);
            Thread.sleep(10); // the MIDI file downloads on the task's own thread
        }
        PianoGameFragment game = (PianoGameFragment) current();

        // The renderer's part: the fragment's GL view never gets a surface, frames come from here.
        GdxHost.start(WIDTH, HEIGHT);
        GdxHost.hostGlThread((AndroidGraphics) game.getGraphics());
        activity.getGDXGame().create();
        View countIn = game.getView().findViewById(R.id.circle_progress_layout);
        View pause = game.getView().findViewById(R.id.pause_view);
        assertEquals(View.VISIBLE, countIn.getVisibility());
        // A pause from the activity (it went to the background) during the count-in pauses nothing.
        assertFalse(game.onPauseGame());
        for (int i = 0; i < 2000 && pause.getVisibility() != View.VISIBLE; i++) {
            frame();
            Thread.sleep(2); // the game's assets load on the asset manager's thread
        }
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, countIn.getVisibility());
        stage = (PianoStage) GdxHost.inputProcessor();
        NotesGroup field = null;
        for (Actor actor : stage.getActors()) {
            if (actor instanceof NotesGroup) {
                field = (NotesGroup) actor;
            }
        }
        assertNotNull(field);

        // The first note tapped on the line earns the full 4; a tap where the next note is still
        // far above earns nothing.
        tapOnLine(nextOnLine(field));
        assertEquals(4, PianoGameFragment.getScore(game).getScore());
        tapOnLine((NoteView) field.getChildren().get(0));
        assertEquals(4, PianoGameFragment.getScore(game).getScore());

        // The pause button stops the notes and the song; the pause screen's resume goes on.
        MidiPlayer player = activity.getMidiPlayer();
        NoteView next = (NoteView) field.getChildren().get(0);
        pause.performClick();
        Fragment pauseScreen = activity.getSupportFragmentManager().findFragmentById(R.id.pause_container);
        assertTrue(pauseScreen instanceof PauseFragment);
        float y = next.getY();
        long position = player.getCurrentPosition();
        for (int i = 0; i < 60; i++) {
            frame();
        }
        assertEquals(y, next.getY(), 0f);
        assertEquals(position, player.getCurrentPosition());
        pauseScreen.getView().findViewById(R.id.play_btn).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.pause_container));
        for (int i = 0; i < 70; i++) {
            frame();
        }
        assertTrue(next.getY() < y);
        assertTrue(player.getCurrentPosition() > position);

        // The next six notes are tapped on the line; the last one is left to fall.
        for (int i = 0; i < 6; i++) {
            tapOnLine(nextOnLine(field));
        }
        assertEquals(28, PianoGameFragment.getScore(game).getScore());
        for (int i = 0; i < 600 && current() instanceof PianoGameFragment; i++) {
            frame();
        }

        // The after-song screen counts up to the score; one coin for a short song played well.
        assertTrue(current() instanceof AftersongBaseFragmentHolder);
        idle(2500);
        View after = current().getView();
        assertEquals("Ode to Joy", text(after, R.id.song_title));
        assertEquals("28", text(after, R.id.score_value_start));
        assertEquals("x 1", text(after, R.id.coin_reward_text_view));

        // The coin opens and spins, then its "Collect" comes up; the controls wait for the tap.
        View collect = after.findViewById(R.id.coins_collect_button);
        View songbook = after.findViewById(R.id.songbook_button);
        waitFor(collect::isEnabled); // the coin's steps run on timer threads
        assertEquals(View.INVISIBLE, songbook.getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.after_song_click_blocker).getVisibility());
        touch(collect);
        waitFor(() -> songbook.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, after.findViewById(R.id.leaderboard_view).getVisibility());
        assertEquals(View.VISIBLE, after.findViewById(R.id.retry_view).getVisibility());
        // The "+ 1" flies to the balance, where a coin spins.
        View grant = after.findViewById(R.id.received_coins_balance_value);
        assertEquals("+ 1", text(after, R.id.received_coins_balance_value));
        waitFor(() -> grant.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, after.findViewById(R.id.received_coins_animation).getVisibility());

        // "Leaderboard" turns to its page, the third dot to the challenge-a-friend page, whose
        // "Mail" shares the score.
        ViewPager pager = after.findViewById(R.id.after_song_viewpager);
        touch(after.findViewById(R.id.leaderboard_view));
        assertEquals(1, pager.getCurrentItem());
        touch(after.findViewById(R.id.image_view_page_3));
        assertEquals(2, pager.getCurrentItem());
        // The page loads the score's share link on the app's serial task thread, then shows it.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        waitFor(() -> loaded.getCount() == 0);
        idle(100);
        assertEquals(View.VISIBLE, after.findViewById(R.id.challenge_friend_content).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.loader_layout_dark).getVisibility());
        touch(after.findViewById(R.id.email_challenge_friend));
        Intent[] chooser = {null};
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 28 on Ode to Joy!"));

        // Going to the background sends the BI report: the song's start and end, and the
        // after-song screen with its reward.
        controller.pause().stop();
        BIReportTest.drainBiExecutor();
        JSONObject start = BIReportTest.findEvent(server, posted, "playerStart");
        assertNotNull("no playerStart event reported", start);
        assertEquals("s1", start.getJSONObject("song").getString("id"));
        assertEquals("1-finger", start.getJSONObject("player").getString("playerType"));
        JSONObject end = BIReportTest.findEvent(server, posted, "playerSongEnd");
        assertNotNull("no playerSongEnd event reported", end);
        assertEquals("s1", end.getJSONObject("song").getString("id"));
        assertEquals(4.0, end.getDouble("playedTime"), 0.1); // the song's 4 s, the pause not counted
        JSONObject shown = BIReportTest.findEvent(server, posted, "postPlayDisplayed");
        assertNotNull("no postPlayDisplayed event reported", shown);
        assertEquals("s1", shown.getJSONObject("song").getString("id"));
        assertEquals(1, shown.getJSONObject("reward").getInt("rewardIntValue"));

        // Turning the device recreates the after-song screen; the song is counted once.
        int plays = GalmefenSettings.getInstance().getUserPlayCount();
        controller.recreate();
        idle(500);
        assertEquals(plays, GalmefenSettings.getInstance().getUserPlayCount());
    }

    /** Frames until the lowest note reaches the hit line. */
    private NoteView nextOnLine(NotesGroup field) {
        for (int i = 0; i < 300; i++) {
            frame();
            if (field.getChildren().size > 0 && field.getChildren().get(0).getY() <= LINE_Y) {
                return (NoteView) field.getChildren().get(0);
            }
        }
        throw new AssertionError("no note reached the hit line");
    }

    /** A tap on the hit line in the note's column. */
    private void tapOnLine(NoteView note) {
        stage.touchDown((int) (note.getX() + 12), (int) (HEIGHT - LINE_Y), 0, 0);
        stage.touchUp((int) (note.getX() + 12), (int) (HEIGHT - LINE_Y), 0, 0);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click is posted
    }

    /** One frame: the main looper's time advances, then the game renders while it is shown. */
    private void frame() {
        idle(FRAME_MS);
        if (current() instanceof PianoGameFragment) {
            GdxHost.render(activity.getGDXGame(), FRAME_MS / 1000f);
        }
    }

    /** Lets the main looper and the app's own threads run until the condition holds, for at most 20 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(20);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
