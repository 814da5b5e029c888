package com.callavex.piano.luckypiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.StartProgram;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoFragment;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.luckyPiano.ui.screens.LuckyPlayScreen;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.game.GdxHost;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.LuckyPianoCoinsWinActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.GameServerStandIn;

/**
 * Lucky Piano's prizes come from the configuration the game server serves (prizesConfiguration.json):
 * LuckyPianoController fetches it, and each play rolls one of its prizes: coins of a configured
 * amount, or a song of the catalog that is neither owned nor free. Played from the main screen's
 * Lucky Piano button, a won prize is collected from the win table: coins go to the balance, a song
 * is unlocked and started; opened again within the prize period, Lucky Piano shows the play-later
 * screen with the wait left.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyPianoPrizesTest {

    @Test
    public void aPlayRollsAPrizeFromTheServedConfiguration() throws Exception {
        GameServerStandIn.start();
        StartProgram.installContentProviders(RuntimeEnvironment.getApplication());
        GalmefenSettings settings = GalmefenSettings.getInstance();
        // The catalog as the start-up config task stores it from the server.
        String catalog = new String(Files.readAllBytes(new File("../stubs/server/files/p/catalog.json").toPath()), StandardCharsets.UTF_8);
        settings.setCatalog(new JSONObject(catalog).getJSONArray("catalog"));
        // The app configuration names where the prizes configuration is.
        settings.setSetting("prizesConfigurationPath", Constants.SERVER_URL + "p/prizesConfiguration.json");

        LuckyPianoController controller = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController();
        controller.configure();
        for (int i = 0; i < 300 && !controller.getPrizesConfiguration().isPrizeAvailable(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(controller.getPrizesConfiguration().isPrizeAvailable());
        assertEquals(86400, controller.getPrizesConfiguration().getPrizePeriod());

        Set<String> prizes = new HashSet<>();
        Set<Integer> amounts = new HashSet<>();
        Set<String> songs = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            PrizeSummary summary = controller.selectWinner();
            prizes.add(summary.getSelectedPrize());
            if ("coins".equals(summary.getSelectedPrize())) {
                amounts.add(summary.getSelectedCoinsAmount());
            } else {
                assertNotNull(summary.getSelectedSongId());
                songs.add(summary.getSelectedSongId());
            }
            assertTrue(summary.getLastPlayTime() > 0);
        }
        assertEquals(new HashSet<>(Arrays.asList("coins", "song")), prizes);
        assertEquals(new HashSet<>(Arrays.asList(50, 100)), amounts);
        // s1 is free (price 0), so only the paid songs are won.
        assertEquals(new HashSet<>(Arrays.asList("s2", "s3")), songs);
    }

    @Test
    public void aWinFromTheMainScreenPaysItsCoinsAndUnlocksItsSong() throws Exception {
        MainActivity main = AppStart.toMainActivity().get();
        GalmefenSettings settings = GalmefenSettings.getInstance();
        LuckyPianoController controller = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController();
        // The app configuration names the prizes configuration on the stand-in (the served one names
        // the default port).
        settings.setSetting("prizesConfigurationPath", Constants.SERVER_URL + "p/prizesConfiguration.json");
        controller.configure();
        for (int i = 0; i < 100 && controller.getPrizesConfiguration().getCoinsPrizes() == null; i++) {
            AppStart.run(100);
        }
        // The coins screen's sounds play for 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        long balance = BalanceTableWrapper.getInstance().getCoinsBalance();
        try {
            // Seed 1 rolls coins (50), as the first of the configuration's weights.
            LuckyPianoActivity lucky = playAndCollect(main, 1);
            Intent coins = next(LuckyPianoCoinsWinActivity.class);
            LuckyPianoCoinsWinActivity win = Robolectric.buildActivity(LuckyPianoCoinsWinActivity.class, coins).setup().get();
            TextView won = win.findViewById(R.id.lucky_piano_won_prize_free_coins);
            assertEquals("You won 50 coins!", won.getText().toString());
            AppStart.run(3000);
            assertEquals(balance + 50, BalanceTableWrapper.getInstance().getCoinsBalance());
            assertTrue(win.isFinishing());
            // Gdx.app.exit() of the fragment application calls its activity's exit().
            lucky.exit();
            AppStart.run(500);

            // Opened again while no play is due, the game shows the play-later screen with the
            // wait to the end of the prize period.
            LuckyPianoGame later = open(main, 1);
            Field remaining = PlayLaterScreen.class.getDeclaredField("remainingTimeLabel");
            remaining.setAccessible(true);
            Label label = (Label) remaining.get((PlayLaterScreen) later.getScreen());
            long wait = settings.getPrizesSummary().getLastPlayTime() + controller.getPrizesConfiguration().getPrizePeriod() * 1000L
                    - DateUtils.getServerAdjustedTimeInMillis();
            assertEquals(wait / 1000, LocalTime.parse(label.getText()).toSecondOfDay(), 2);
            ((LuckyPianoActivity) later.getActivity()).exit();
            AppStart.run(500);

            // A day later, seed 2 rolls a song: it is unlocked (played without paying) and started.
            PrizeSummary last = settings.getPrizesSummary();
            last.setLastPlayTime(last.getLastPlayTime() - 86400 * 1000L);
            settings.setPrizesSummary(last);
            playAndCollect(main, 2);
            Intent game = next(GameActivity.class);
            CatalogSongEntry song = game.getBundleExtra("Song").getParcelable("Song");
            assertEquals(settings.getPrizesSummary().getSelectedSongId(), song.getUID());
            assertTrue(controller.isSongGivenAsPrize(settings.getSongsByUid().get(song.getUID())));
            assertFalse(controller.isSongGivenAsPrize(settings.getSongsByUid().get(song.getUID().equals("s2") ? "s3" : "s2")));
        } finally {
            GdxHost.stop();
        }
    }

    /**
     * Opens Lucky Piano from the main screen, pulls the lever, lets the roll play out and taps the
     * win table's button.
     */
    private static LuckyPianoActivity playAndCollect(MainActivity main, long seed) throws Exception {
        LuckyPianoGame game = open(main, seed);
        InputProcessor lever = GdxHost.inputProcessor();
        lever.touchDown(640, 200, 0, 0);
        lever.touchDragged(640, 719, 0);
        lever.touchUp(640, 719, 0, 0);
        frames(game, 12f);
        Stage stage = LuckyPlayScreen.getStage((LuckyPlayScreen) game.getScreen());
        TextButton collect = find(stage.getRoot(), TextButton.class);
        Vector2 at = collect.localToStageCoordinates(new Vector2(collect.getWidth() / 2, collect.getHeight() / 2));
        stage.touchDown((int) at.x, (int) (719 - at.y), 0, 0);
        stage.touchUp((int) at.x, (int) (719 - at.y), 0, 0);
        AppStart.run(200);
        return (LuckyPianoActivity) game.getActivity();
    }

    /**
     * Taps the main screen's Lucky Piano button and runs for a second the game of the
     * LuckyPianoFragment that LuckyPianoActivity shows (the test plays the GL renderer through
     * GdxHost).
     */
    private static LuckyPianoGame open(MainActivity main, long seed) throws Exception {
        assertTrue(main.findViewById(R.id.myFAB).isEnabled());
        main.findViewById(R.id.myFAB).performClick();
        AppStart.run(1500);
        LuckyPianoActivity lucky = Robolectric.buildActivity(LuckyPianoActivity.class, next(LuckyPianoActivity.class)).setup().get();
        Field created = LuckyPianoFragment.class.getDeclaredField("luckyPianoGame");
        created.setAccessible(true);
        LuckyPianoGame game = (LuckyPianoGame) created.get(lucky.getSupportFragmentManager().findFragmentById(R.id.lucky_piano_fragment));
        GdxHost.start(1280, 720);
        Gdx.audio = new MockAudio() {
            @Override
            public Music newMusic(FileHandle file) {
                return Track.current = new Track();
            }
        };
        art(game);
        MathUtils.random.setSeed(seed);
        game.create();
        frames(game, 1f);
        return game;
    }

    /** Frames for the given time; the rolling track plays along. */
    private static void frames(LuckyPianoGame game, float seconds) {
        for (float t = 0; t < seconds; t += 0.05f) {
            GdxHost.render(game, 0.05f);
            Track.playFor(0.05f);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app started of the given class. */
    private static Intent next(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static <T> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Group ? find((Group) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The downloaded assets archive's art as plain placeholders: one solid image for every atlas
     * region the screens look up, and the font.
     */
    private static void art(LuckyPianoGame game) throws Exception {
        File assets = new File(Constants.PIANO_APPLICATION_FOLDER, "assets");
        File textures = new File(assets, "textures/lucky_piano");
        new File(assets, "fonts").mkdirs();
        textures.mkdirs();
        Files.copy(new File("../src/main/assets/Roboto-Regular.ttf").toPath(), new File(assets, "fonts/arial_unicode.ttf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Path image = new File("../src/main/res/drawable/action_button_background_normal.png").toPath();
        for (String name : new String[]{"placeholder.png", "button_background.png", "preview_close.png", "message_box_bg.png",
                "button_background_white.png", "loader.png", "loader_circle.png", "button_video.png"}) {
            Files.copy(image, new File(textures, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String[][] atlases = {
                {"piano_parts", "lucky_piano_bg_on", "lucky_piano_piano_back", "lucky_piano_piano_top", "lucky_piano_piano_front",
                        "lucky_piano_piano_side", "lucky_piano_handle", "lucky_piano_piano_sleep"},
                {"piano_keyboard", "lucky_piano_keyboard 0", "lucky_piano_keyboard 1", "lucky_piano_keyboard 2", "lucky_piano_keyboard 3"},
                {"piano_lights", "lucky_piano_lights 0", "lucky_piano_lights 1", "lucky_piano_lights 2", "lucky_piano_lights 3",
                        "lucky_piano_lights_on", "lucky_piano_lights_off"},
                {"piano_prizes", "coins", "artist", "song", "sws", "vip"}};
        for (String[] atlas : atlases) {
            StringBuilder text = new StringBuilder("placeholder.png\nsize: 16,16\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n");
            for (int i = 1; i < atlas.length; i++) {
                String[] region = atlas[i].split(" ");
                text.append(region[0]).append("\nbounds: 0,0,16,16\nindex: ").append(region.length > 1 ? region[1] : "-1").append('\n');
            }
            File file = new File(assets, game.getAtlasWithDensity("textures/lucky_piano/" + atlas[0]));
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The device's part for the rolling track: it plays as frames pass and says when it has ended. */
    private static final class Track extends MockMusic {
        private static final float SECONDS = 8f;
        static Track current;
        boolean playing;
        float position;
        OnCompletionListener end;

        static void playFor(float seconds) {
            if (current != null && current.playing && (current.position += seconds) >= SECONDS) {
                current.playing = false;
                current.end.onCompletion(current);
            }
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public float getPosition() {
            return position;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            end = listener;
        }
    }
}
