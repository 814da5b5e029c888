package com.callavex.piano.luckypiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.StartProgram;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.luckyPiano.ui.MultiTaskRunnable;
import com.callavex.piano.game.GdxHost;
import com.callavex.piano.utils.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.GameServerStandIn;

/**
 * Lucky Piano's prizes come from the configuration the game server serves (prizesConfiguration.json):
 * LuckyPianoController fetches it, and each play rolls one of its prizes: coins of a configured
 * amount, or a song of the catalog that is neither owned nor free. After a win, LuckyPianoGame
 * opens on the play-later screen for the rest of the prize period.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyPianoPrizesTest {

    @Test
    public void aPlayRollsAPrizeFromTheServedConfigurationAndTheNextWaitsItsPeriod() throws Exception {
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

        // Once a prize is won (LuckyPlayScreen keeps it), the game opens on the play-later screen
        // with the wait to the end of the prize period.
        PrizeSummary won = controller.selectWinner();
        settings.setPrizesSummary(won);
        GdxHost.start(1280, 720);
        try {
            new LuckyPianoGame(null).create();
            MultiTaskRunnable opening = (MultiTaskRunnable) GdxHost.posted().get(0);
            long elapsed = DateUtils.getServerAdjustedTimeInMillis() - won.getLastPlayTime();
            assertEquals(86400 * 1000L - elapsed, opening.timeMillis, 1000);
        } finally {
            GdxHost.stop();
        }
    }
}
