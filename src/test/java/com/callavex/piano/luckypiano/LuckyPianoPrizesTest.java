package com.callavex.piano.luckypiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoFragment;
import com.callavex.piano.features.luckyPiano.ui.screens.LuckyPlayScreen;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.game.GdxHost;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.LuckyPianoCoinsWinActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.PagerFragment;
import com.callavex.piano.user.BalanceTableWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Lucky Piano as a new user reaches it: the start-up downloads the assets archive from the game
 * server and the prizes configuration makes a prize available, so the main screen shows the cue;
 * a tap on it opens Lucky Piano behind the loading screen, a full pull of the lever rolls a prize
 * of the served configuration, and "Collect" adds its coins to the balance shown. Opened again
 * the same day, Lucky Piano shows the play-later screen with the wait to the next prize. A song
 * prize is drawn from the catalog even when a wished song has left it. A main screen built again
 * is told once that Lucky Piano is available.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyPianoPrizesTest {

    private static final List<Intent> STARTED = new ArrayList<>();

    @After
    public void tearDown() {
        GdxHost.stop();
    }

    @Test
    public void aPullFromTheMainScreensCueWinsCoinsAndTheSameDayShowsTheWait() throws Exception {
        // The media player's answers: the rolling track lasts 8 s, the coins screen's sounds 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.toString().endsWith(".m4a") ? 8000 : 300, 0));
        MainActivity main = AppStart.toMainActivity().get();
        TextView balance = main.findViewById(R.id.coins_balance_view).findViewById(R.id.coins_balance);
        long coins = BalanceTableWrapper.getInstance().getCoinsBalance();

        // Seed 1 rolls coins (50), as the first of the configuration's weights.
        MathUtils.random.setSeed(1);
        ActivityController<LuckyPianoActivity> lucky = open(main);
        View game = gameView(lucky);
        waitFor(() -> screen(lucky) instanceof LuckyPlayScreen);
        AppStart.run(500);
        // The lever is pulled all the way down and let go; the track plays while the prizes roll.
        int x = game.getWidth() / 2;
        touch(game, MotionEvent.ACTION_DOWN, x, game.getHeight() * 0.28f);
        touch(game, MotionEvent.ACTION_MOVE, x, game.getHeight() - 1);
        touch(game, MotionEvent.ACTION_UP, x, game.getHeight() - 1);
        TextButton[] collect = {null};
        waitFor(() -> onGlThread(() -> (collect[0] = find(LuckyPlayScreen.getStage((LuckyPlayScreen) screen(lucky)).getRoot(), TextButton.class)) != null
                && shown(collect[0])));
        assertEquals("Collect", collect[0].getText().toString());
        // The app goes to the background on the won prize and comes back.
        lucky.pause();
        lucky.resume();
        AppStart.run(500);
        Vector2 at = collect[0].localToStageCoordinates(new Vector2(collect[0].getWidth() / 2, collect[0].getHeight() / 2));
        touch(game, MotionEvent.ACTION_DOWN, at.x, game.getHeight() - at.y);
        touch(game, MotionEvent.ACTION_UP, at.x, game.getHeight() - at.y);

        // The game exits (Gdx.app.exit() reaches its activity) and the coins screen pays the prize.
        waitFor(() -> lucky.get().isFinishing());
        LuckyPianoCoinsWinActivity win = Robolectric.buildActivity(LuckyPianoCoinsWinActivity.class, next(LuckyPianoCoinsWinActivity.class)).setup().get();
        assertEquals("You won 50 coins!", ((TextView) win.findViewById(R.id.lucky_piano_won_prize_free_coins)).getText().toString());
        close(lucky);
        AppStart.run(3000);
        assertTrue(win.isFinishing());
        assertEquals(String.format("%04d", coins + 50), balance.getText().toString());

        // Opened again the same day, the play-later screen counts down the prize period (a day).
        ActivityController<LuckyPianoActivity> later = open(main);
        waitFor(() -> screen(later) instanceof PlayLaterScreen);
        Label[] wait = {null};
        waitFor(() -> onGlThread(() -> (wait[0] = find(PlayLaterScreen.getStage((PlayLaterScreen) screen(later)).getRoot(), Label.class, "\\d\\d:\\d\\d:\\d\\d")) != null));
        int left = LocalTime.parse(wait[0].getText()).toSecondOfDay();
        assertTrue(wait[0].getText() + " left", left > 86400 - 120 && left < 86400);
    }

    @Test
    public void aWishedSongGoneFromTheCatalogStillGivesACatalogSong() throws Exception {
        AppStart.toMainActivity();
        // The user once wished for a song that the catalog no longer holds; the prize is a song.
        GalmefenSettings.getInstance().setSongsPrizesWishList(new ArrayList<>(Collections.singletonList("gone")));
        LuckyPianoController controller = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController();
        controller.getPrizesConfiguration().getPrizesWeights().clear();
        controller.getPrizesConfiguration().getPrizesWeights().put("song", 1f);
        // Each opening of Lucky Piano draws the prize its screen shows.
        for (int seed = 1; seed <= 10; seed++) {
            MathUtils.random.setSeed(seed);
            String won = controller.selectWinner().getSelectedSongId();
            assertTrue(won, GalmefenSettings.getInstance().getSongsByUid().containsKey(won));
        }
    }

    @Test
    public void aRecreatedMainScreenIsToldOnceThatLuckyPianoIsAvailable() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        LuckyPianoController controller = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController();
        AvailableCount available = new AvailableCount();
        EventBus.getDefault().register(available);
        controller.activate(null);
        int once = available.count;
        assertTrue(once > 0);
        // Turning the device builds the main screen's songbook again.
        main.recreate();
        AppStart.run(500);
        available.count = 0;
        controller.activate(null);
        assertEquals(once, available.count);
    }

    public static class AvailableCount {
        int count;

        @Subscribe
        public void onAvailable(PagerFragment.LuckyPianoAvailableEvent event) {
            count++;
        }
    }

    /**
     * Taps the main screen's Lucky Piano cue, lets the loading screen and Lucky Piano's activity
     * come up, and brings up the surface of its game.
     */
    private static ActivityController<LuckyPianoActivity> open(MainActivity main) throws Exception {
        View cue = main.findViewById(R.id.lucky_piano_inner_border);
        waitFor(cue::isShown);
        int[] xy = new int[2];
        cue.getLocationInWindow(xy);
        touch(main.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, xy[0] + cue.getWidth() / 2f, xy[1] + cue.getHeight() / 2f);
        touch(main.getWindow().getDecorView(), MotionEvent.ACTION_UP, xy[0] + cue.getWidth() / 2f, xy[1] + cue.getHeight() / 2f);
        AppStart.run(100);
        ActivityController<ClearLoadingActivity> loading = Robolectric.buildActivity(ClearLoadingActivity.class, next(ClearLoadingActivity.class)).setup();
        AppStart.run(1500);
        ActivityController<LuckyPianoActivity> lucky = Robolectric.buildActivity(LuckyPianoActivity.class, next(LuckyPianoActivity.class)).setup();
        assertTrue(loading.get().isFinishing());
        loading.pause().stop().destroy();
        AppStart.run(100);
        View game = gameView(lucky);
        GdxHost.hostSurface((AndroidGraphics) fragment(lucky).getGraphics(), game.getWidth(), game.getHeight());
        return lucky;
    }

    /** The finished Lucky Piano activity goes away, as the system takes a finished activity down. */
    private static void close(ActivityController<LuckyPianoActivity> lucky) {
        lucky.pause().stop().destroy();
        GdxHost.stop();
    }

    private static LuckyPianoFragment fragment(ActivityController<LuckyPianoActivity> lucky) {
        return (LuckyPianoFragment) lucky.get().getSupportFragmentManager().findFragmentById(R.id.lucky_piano_fragment);
    }

    private static View gameView(ActivityController<LuckyPianoActivity> lucky) {
        return ((AndroidGraphics) fragment(lucky).getGraphics()).getView();
    }

    private static Screen screen(ActivityController<LuckyPianoActivity> lucky) {
        return ((Game) fragment(lucky).getApplicationListener()).getScreen();
    }

    /** A finger on the screen at (x, y) of the view, delivered to its window. */
    private static void touch(View view, int action, float x, float y) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, xy[0] + x, xy[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the main looper and the app's and game's own threads run until the condition holds (at most 20 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            AppStart.run(100);
        }
        assertTrue(condition.call());
    }

    /** What the game shows, looked at on its GL thread between two frames. */
    private static <T> T onGlThread(Callable<T> look) throws Exception {
        FutureTask<T> task = new FutureTask<>(look);
        Gdx.app.postRunnable(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    /** The first activity of the given class that the app started and the test has not yet followed. */
    private static Intent next(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        int newer = STARTED.size();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            STARTED.add(newer, intent); // Robolectric hands out the latest first
        }
        for (Intent intent : STARTED) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                STARTED.remove(intent);
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Fully faded in, with all its parents. */
    private static boolean shown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a.getColor().a < 1f) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        return find(group, type, null);
    }

    /** The first actor of the type (a label whose text matches the pattern, when one is given). */
    private static <T extends Actor> T find(Group group, Class<T> type, String text) {
        for (Actor child : group.getChildren()) {
            T found = type.isInstance(child) && (text == null || ((Label) child).getText().toString().matches(text)) ? type.cast(child)
                    : child instanceof Group ? find((Group) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
