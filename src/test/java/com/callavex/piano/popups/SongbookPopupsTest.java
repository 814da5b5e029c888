package com.callavex.piano.popups;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.features.initOffer.EncourageSubscriptionFragment;
import com.callavex.piano.features.initOffer.NewRateUsFragment;
import com.callavex.piano.features.initOffer.TouOnboardingFragment;
import com.callavex.piano.features.popups.PopupType;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.GalmefenUser;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The main screen's pop-ups, run by runs as the splash leaves them (run count counted, the
 * config's settings stored): the songbook pop-up check of each main screen shows at most one
 * pop-up, chosen by the config and by what earlier runs' buttons stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SongbookPopupsTest {

    /** The config's songbook pop-ups; the terms of use come first when onboarding is on. */
    private static final String POPUPS = "[{\"popup\":\"rateus\",\"cap\":-1,\"interval\":0,\"minRunCount\":1},"
            + "{\"popup\":\"encourageVip\",\"cap\":1,\"interval\":0,\"minRunCount\":0}]";

    /**
     * The main screen of the run in progress; null until the first nextRun, which is how nextRun
     * knows to build a new provider.
     */
    private ActivityController<MainActivity> current;

    @Before
    public void startAsNewProcess() throws Exception {
        // A new process starts with the app's singletons empty and no sticky events.
        Field settings = GalmefenSettings.class.getDeclaredField("self");
        settings.setAccessible(true);
        settings.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
        // Each test starts with no Parse user logged in.
        ParseUser.logOut();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // The config's values, stored as the config task stores them.
        GalmefenSettings.getInstance().setSetting("GDPRTermsOfUseOnboardingEnabled", true);
        GalmefenSettings.getInstance().setSetting("songbookPopups", POPUPS);
        // Run 2 skips rate us for this global minimum of three runs, though its own entry asks for
        // only one.
        GalmefenSettings.getInstance().setSetting("minRunCountBeforePopup", 3);
        // One minute, the same time nextRun passes between runs, so back-to-back runs are never
        // held back by it.
        GalmefenSettings.getInstance().setSetting("minIntervalBetweenPopups", 1);
    }

    @Test
    public void eachRunShowsThePopupItsRulesAllow() {
        // Run 1: the terms of use, not rate us (too few runs) nor VIP (one pop-up per check).
        MainActivity main = nextRun();
        assertShown(main, TouOnboardingFragment.VIEW_TAG);
        // Back leaves the terms of use open; only its button closes them.
        main.onBackPressed();
        assertShown(main, TouOnboardingFragment.VIEW_TAG);
        main.findViewById(R.id.popup_button).performClick();
        idle(100);
        assertShown(main, null);
        assertTrue(GalmefenUser.getTOSAccepted());
        // Accepting the terms also marks the tutorial as shown.
        assertTrue(GalmefenSettings.getInstance().wasTutorialShown());

        // Run 2: the terms are accepted and rate us waits for the config's third run, so VIP is
        // encouraged.
        main = nextRun();
        assertShown(main, EncourageSubscriptionFragment.VIEW_TAG);
        // The flag is set when the pop-up shows, before any of its buttons is pressed.
        assertTrue(GalmefenSettings.getInstance().wasVipEncouraged());
        main.findViewById(R.id.encourage_close_layout).performClick();
        idle(100);
        assertShown(main, null);

        // Run 3: rate us; "rate now" is remembered and opens the store.
        main = nextRun();
        assertShown(main, NewRateUsFragment.VIEW_TAG);
        main.findViewById(R.id.popup_button).performClick();
        idle(100);
        assertShown(main, null);
        assertTrue(GalmefenSettings.getInstance().hasRatedUs());
        Intent store = shadowOf(main).getNextStartedActivity();
        // "Rate now" opens the store page of this package.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // Run 4: nothing is left to show (VIP's cap is one, rate us was rated).
        main = nextRun();
        assertShown(main, null);
    }

    @Test
    public void rateUsDismissIsRememberedAndReportAProblemEndsIt() {
        GalmefenUser.setTOSAccepted(true);
        // Upper-case name: the type is matched whatever its case.
        GalmefenSettings.getInstance().setSetting("songbookPopups",
                "[{\"popup\":\"RATEUS\",\"cap\":-1,\"interval\":0,\"minRunCount\":0}]");
        // Set to 3 so nextRun's count makes it 4, past the minimum of three runs before any
        // pop-up.
        GalmefenSettings.getInstance().setSetting("key_application_run_count", 3L);
        // Five minutes, so the single minute nextRun passes does not let the dismissed pop-up
        // back.
        GalmefenSettings.getInstance().setSetting("minIntervalBetweenPopups", 5);

        MainActivity main = nextRun();
        assertShown(main, NewRateUsFragment.VIEW_TAG);
        main.findViewById(R.id.popup_dismiss_button).performClick();
        idle(100);
        assertShown(main, null);
        assertFalse(GalmefenSettings.getInstance().hasRatedUs());

        // Within the config's interval (5 minutes) the dismissed pop-up waits.
        main = nextRun();
        assertShown(main, null);

        // Together with nextRun's minute this is six minutes since the dismissal, past the
        // five-minute interval.
        passTime(5 * 60);
        main = nextRun();
        assertShown(main, NewRateUsFragment.VIEW_TAG);
        main.findViewById(R.id.popup_report_button).performClick();
        idle(100);
        assertShown(main, null);
        assertTrue(GalmefenSettings.getInstance().hasVisitedReportAProblem());
        Intent email = shadowOf(main).getNextStartedActivity();
        // Report a problem goes out through a chooser, not straight to one mail app.
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());

        // Past the interval again, yet a report ends rate us for good.
        passTime(5 * 60);
        main = nextRun();
        assertShown(main, null);
    }

    /**
     * As the splash does for each run: counts the run, then the main screen opens. The pop-up
     * list is read from the config once per process, so the first run builds it as a new process
     * does.
     */
    private MainActivity nextRun() {
        // First run of a test: a new provider replaces the singleton through its private
        // constructor, so the pop-up list is read from this test's config.
        if (current == null) {
            try {
                Constructor<SongbookPopupsProvider> provider = SongbookPopupsProvider.class.getDeclaredConstructor();
                provider.setAccessible(true);
                Field instance = SongbookPopupsProvider.class.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, provider.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        } else {
            // The last run's screen is torn down before the next opens, so only one main screen
            // holds pop-up fragments.
            current.pause().stop().destroy();
            // Each run a minute after the last.
            passTime(60);
        }
        // Cleared each run, as a new session starts with it.
        GalmefenSettings.getInstance().setOncePerSession(false);
        // Counted before the main screen opens, as the splash does.
        GalmefenSettings.getInstance().incrementApplicationRunCount();
        current = Robolectric.buildActivity(MainActivity.class).setup();
        // The pop-ups are checked 1.5 s after the main screen opens.
        idle(2000);
        return current.get();
    }

    /**
     * All three tags are checked: the named one must be attached and the others absent; a null tag
     * means none may be shown.
     */
    private static void assertShown(MainActivity main, String tag) {
        String[] tags = {TouOnboardingFragment.VIEW_TAG, EncourageSubscriptionFragment.VIEW_TAG, NewRateUsFragment.VIEW_TAG};
        for (String each : tags) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(each);
            if (each.equals(tag)) {
                assertNotNull(each + " not shown", fragment);
            } else {
                assertNull(each + " shown", fragment);
            }
        }
    }

    /**
     * The pop-up rules read the wall clock (System.currentTimeMillis), which Robolectric's looper
     * clock does not move; time passes for them as their stored times move back.
     */
    private static void passTime(long seconds) {
        GalmefenSettings settings = GalmefenSettings.getInstance();
        // A zero time is left at zero, so a pop-up that never ran still reads as never run.
        if (settings.getSongbookPopupLastAppearanceTimestamp() != 0) {
            // This time and the per-type run times below are held in seconds.
            settings.setSetting("songbookPopupLastAppearance", settings.getSongbookPopupLastAppearanceTimestamp() - seconds);
        }
        for (PopupType type : PopupType.values()) {
            if (settings.getLastTimeLastPopupRan(type) != 0) {
                settings.setSetting("popupLastRun_" + type.name(), settings.getLastTimeLastPopupRan(type) - seconds);
            }
        }
        if (settings.getRateUsShownTime() != 0) {
            // The rate-us time is held in milliseconds, hence seconds * 1000.
            settings.setSetting("key_rateus_shown", settings.getRateUsShownTime() - seconds * 1000);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
