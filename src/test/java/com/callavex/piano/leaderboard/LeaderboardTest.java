package com.callavex.piano.leaderboard;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.fragments.LeaderboardFragment;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.ShareItem;
import com.parse.ParseException;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * Song leaderboards, opened in the game screen and from a score in the songbook as the app opens
 * them: the scores that players reach at a song's end are ranked there with the current user
 * marked, and the user's score is shared as a picture through the system's share chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaderboardTest {

    /**
     * The uid both the catalog entry and every leaderboard query use.
     */
    private static final String SONG = "lb_song";

    /** The rank the last song's end was given on the global leaderboard (0 is first). */
    private static int rank;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // The catalog as the start-up loads it, with one song.
        GalmefenSettings.getInstance().setCatalog(new JSONArray(
                "[{\"uid\":\"" + SONG + "\",\"title\":\"Ode to Joy\",\"artist\":\"Beethoven\",\"userChannels\":[0]}]"));
        // Remote-config thresholds: ranks are given from the first song played.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("rankPopupMinSongsToShow", 0)
                .putInt("rankPopupMinSongsBeforeNextPopup", 0)
                .commit();
    }

    @Test
    public void listsBothPlayersInScoreOrderAndMarksTheCurrentUser() {
        signUp("bob1@example.com", "Bob Brown");
        playSong(300);
        // Signing Alice up last makes her the current user, so hers is the marked row.
        signUp("alice1@example.com", "Alice Adams");
        ListView list = openLeaderboard(playSong(500));

        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        View second = row(list, 1);
        assertEquals("Alice Adams", text(first, R.id.user_name));
        assertEquals("500", text(first, R.id.score));
        assertEquals("Bob Brown", text(second, R.id.user_name));
        assertEquals("300", text(second, R.id.score));
        // The current user's row shows its share button; the others show none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.buttons).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.button_share).getVisibility());
        // The test requires INVISIBLE rather than GONE for the other players' buttons.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.buttons).getVisibility());
    }

    @Test
    public void aBetterScoreReplacesTheUsersOldOneAndAWorseOneDoesNot() {
        signUp("bob2@example.com", "Bob Brown");
        playSong(700);
        signUp("alice2@example.com", "Alice Adams");

        GameActivity game = playSong(500);
        // Below Bob's 700 the score takes the second place.
        assertEquals(1, rank);
        ListView list = openLeaderboard(game);
        assertEquals("Bob Brown", text(row(list, 0), R.id.user_name));
        assertEquals("500", text(row(list, 1), R.id.score));

        // 900 beats Bob's 700; Alice's 500 row is replaced rather than joined, so the count stays
        // 2.
        list = openLeaderboard(playSong(900));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alice Adams", text(row(list, 0), R.id.user_name));
        assertEquals("900", text(row(list, 0), R.id.score));

        // 400 is below her best of 900; playSong waits for a 900 row, which already exists, and
        // the board must not change.
        list = openLeaderboard(playSong(400));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alice Adams", text(row(list, 0), R.id.user_name));
        assertEquals("900", text(row(list, 0), R.id.score));
        assertEquals("700", text(row(list, 1), R.id.score));
    }

    @Test
    public void sharingTheScoreHandsThePictureToTheSystemChooser() throws Exception {
        signUp("alice3@example.com", "Alice Adams");
        GameActivity game = playSong(500);
        openLeaderboard(game);
        LeaderboardFragment fragment = (LeaderboardFragment) game.getSupportFragmentManager().findFragmentById(R.id.container);
        // get() blocks until the picture is written; an empty file fails the test.
        File picture = LeaderboardFragment.getShareImageFuture(fragment).get();
        assertTrue(picture.length() > 0);

        // The share menu of the user's row offers the apps; "More" opens the system chooser.
        View shareButton = fragment.getView().findViewById(R.id.footer).findViewById(R.id.button_share);
        // A single ACTION_UP is what opens the share menu here.
        touch(shareButton, MotionEvent.ACTION_UP);
        ListView menu = game.getWindow().getDecorView().findViewById(R.id.share_list);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListAdapter items = menu.getAdapter();
        // The last item is taken as "More", checked by its OTHER type.
        int more = items.getCount() - 1;
        assertEquals(ShareItem.TYPE.OTHER, ((ShareItem) items.getItem(more)).getType());
        View moreRow = items.getView(more, null, menu);
        touch(moreRow, MotionEvent.ACTION_DOWN);
        touch(moreRow, MotionEvent.ACTION_UP);

        // One-element array so the lambda can hand out the chooser. Every intent it reads is
        // consumed, so other started activities are dropped.
        Intent[] chooser = {null};
        waitFor(() -> {
            Intent started = shadowOf(game).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser[0] = started;
            }
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am number 1 on Ode to Joy!"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The shared stream must name the same file the future wrote.
        assertTrue(stream.toString().endsWith("/" + picture.getName()));
    }

    @Test
    public void tappingASongsScoreInTheSongbookOpensItsLeaderboard() throws Exception {
        MainActivity main = AppStart.toMainActivity().get();
        // Ode to Joy was played before, to 500 points.
        new MySongEntry.Builder("s1").setScore(DifficultyLevel.BEGINNER, 500).setLastplayDate(new Date())
                .setPaymentType(PaymentType.FREE).create().updateSong();
        // updateSong stores the entry in the background; the songbook is read only once it is
        // there.
        waitFor(() -> GalmefenSettings.getInstance().getMySong("s1") != null);

        // The Popular page lists Happy Birthday, then Ode to Joy with its score.
        ListView popular = ((SongbookFragment) MainActivity.getCurrentFragment(main)).getPages().get(1)
                .getFragment().getView().findViewById(R.id.list_view);
        waitFor(() -> popular.getAdapter().getCount() > 2);
        // Row 1 is taken as Ode to Joy; performClick reaches the score view without a touch.
        popular.getAdapter().getView(1, null, popular).findViewById(R.id.score_view).performClick();
        waitFor(() -> MainActivity.getCurrentFragment(main) instanceof LeaderboardFragment);
        assertEquals("Ode to Joy", LeaderboardFragment.getSongEntry((LeaderboardFragment) MainActivity.getCurrentFragment(main)).getSongTitle());
    }

    private static void signUp(String email, String name) {
        Object[] result = {null};
        // result stays null until the callback: "done" on success, otherwise the exception, which
        // the assert then shows.
        GalmefenUser.signUpInBackground(email, "secret1", name, null, e -> result[0] = e == null ? "done" : e);
        waitFor(() -> result[0] != null);
        assertEquals("done", result[0]);
        // As the sign-up screen does once the account is in.
        GalmefenUser.afterLoginCleanup();
    }

    /**
     * Opens the song as the songbook does, then ends it with the given score as the after-song
     * screen records a ranked song's end: the user's best score for the song and the global
     * leaderboard are updated.
     */
    private static GameActivity playSong(int points) {
        Bundle song = new Bundle();
        song.putParcelable("Song", GalmefenSettings.getInstance().getSongByUID(SONG));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("Song", song);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        waitFor(() -> GalmefenSettings.getInstance().getMySong(SONG) != null);
        MySongEntry entry = GalmefenSettings.getInstance().getMySong(SONG);
        // Taken before the new score is set: a worse score leaves the old best, e.g. max(900, 400)
        // = 900.
        int best = Math.max(entry.getHighscore(), points);
        entry.setScore(DifficultyLevel.BEGINNER, points).setLastPlayDate(new Date()).updateSong();
        // The song's entry takes the score in the background; the global update reads it from there.
        waitFor(() -> GalmefenSettings.getInstance().getMySong(SONG).getHighscore() == best);
        try {
            // get() blocks on the global update; its checked exceptions fail the test as an
            // AssertionError.
            rank = HighscoreTableWrapper.updateHighscoreGlobal(SONG).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The leaderboard row is saved in the background; the next player comes once it is stored.
        waitFor(() -> {
            try {
                // Matches the user's row at the best score; when the score did not improve, the
                // old row matches at once.
                return !ParseQuery.getQuery("HighscoreGlobal").whereEqualTo("user", GalmefenUser.getCurrentUser())
                        .whereEqualTo("score", best).find().isEmpty();
            } catch (ParseException e) {
                throw new AssertionError(e);
            }
        });
        return game;
    }

    /** Opens the song's leaderboard as the game screen does on the show-leaderboards broadcast. */
    private static ListView openLeaderboard(GameActivity game) {
        // Action and extra names must match what the game screen listens for.
        game.sendBroadcast(new Intent("show_leaderboards_action").putExtra("key_song_uid", SONG));
        waitFor(() -> {
            Fragment shown = game.getSupportFragmentManager().findFragmentById(R.id.container);
            // The adapter is awaited too, since row() reads through it.
            return shown instanceof LeaderboardFragment && shown.getView() != null
                    && ((ListView) shown.getView().findViewById(R.id.list_view)).getAdapter() != null;
        });
        LeaderboardFragment fragment = (LeaderboardFragment) game.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getView().findViewById(R.id.list_view);
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a fresh row each time, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // At (1, 1) in the view's own coordinates, dispatched to the view itself, so no window hit
        // test picks the target; the 100 ms idle lets posted work run.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(100);
    }

    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling; after more than 10 s of looper time the test
        // fails.
        for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > 10000) {
                throw new AssertionError("timed out");
            }
            idle(50);
        }
    }

    private static void idle(long millis) {
        // Advances the looper in 50 ms steps and sleeps 10 ms of real time each, so background
        // threads progress; 100 ms gives two steps, 0 gives none.
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
