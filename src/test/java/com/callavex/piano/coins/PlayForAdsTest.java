package com.callavex.piano.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.playForAds.PlayForAdsController;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.chartboost.sdk.Chartboost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Play for ads: a song that allows it (Ode to Joy in the catalog) is played after a rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class PlayForAdsTest {

    /** The configuration the game's server sends to turn the feature on, with Chartboost as its vendor. */
    @Before
    public void enablePlayForAds() {
        // Set before each test starts the app, so the feature reads them at start-up.
        GalmefenSettings.getInstance().setSetting("playForAdsEnabled", true);
        GalmefenSettings.getInstance().setSetting("playForAdsVendorsCappedList", "[{\"vendor\":\"chartboost\",\"cap\":1}]");
    }

    @After
    public void noAd() throws Exception {
        // The ad flag is static and would otherwise carry into the next test.
        Chartboost.setAdAvailableForTest(false);
        AppStart.run(1500);
    }

    @Test
    public void withoutAnAdTheOptionIsUnavailable() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        List<String> started = openSong(main, "s1");

        // The toast shown when no ad can be played.
        assertEquals("This option is currently unavailable, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(started.contains(ClearLoadingActivity.class.getName()));
        assertTrue(!started.contains(GameActivity.class.getName()));
    }

    @Test
    public void aWatchedAdPlaysTheSong() throws Exception {
        // Set before the app starts, so an ad is ready by the time the song opens.
        Chartboost.setAdAvailableForTest(true);
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        PlayForAdsController controller = GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController();
        int plays = controller.countRemainingPlaysForSong(GalmefenSettings.getInstance().getSongByUID("s1"));
        List<String> started = openSong(main, "s1");

        // One watched ad: one play used, the reward pending and the song started once.
        assertEquals(plays - 1, controller.countRemainingPlaysForSong(GalmefenSettings.getInstance().getSongByUID("s1")));
        assertTrue(controller.isPendingReward());
        // Exactly once: one watched ad must not start the game twice.
        assertEquals(1, java.util.Collections.frequency(started, GameActivity.class.getName()));
    }

    /** A play-song notification opens the main screen with the song, as a tap on it in the songbook does. */
    private static List<String> openSong(ActivityController<MainActivity> main, String uid) throws Exception {
        main.newIntent(new Intent(main.get(), MainActivity.class)
                .setAction("com.callavex.piano.PUSH_PLAY_SONG")
                .putExtra(NotificationsHelper.EXTRA_NOTIFICATION_SONG_UID, uid));
        // Long enough for the ad flow and the activities it starts.
        AppStart.run(1500);
        List<String> started = new ArrayList<>();
        // Drains, in order, every activity started while the song was opened.
        for (Intent intent; (intent = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
            // Only the loading overlay is built; the other started activities are just recorded.
            if (ClearLoadingActivity.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildActivity(ClearLoadingActivity.class, intent).setup(); // the loading overlay shows
            }
        }
        return started;
    }
}
