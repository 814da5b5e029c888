/*
 * Checks that a first start with no active network shows the bad connection pop-up on the splash
 * screen, that retry leaves it open while still offline, and that it goes away once a connected
 * Wi-Fi network is set. The settings singleton and sticky events are cleared first, so state from
 * earlier tests in the same JVM does not carry over. UI work runs by advancing Robolectric's
 * paused main looper, with a real sleep where a background thread must notice the change.
 */
package com.callavex.piano.popups;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.SplashActivity;
import com.callavex.piano.ui.fragments.BadConnectionPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The first start without a network: the splash shows the bad connection pop-up, whose retry
 * button keeps it while offline; it closes by itself once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class BadConnectionPopupTest {

    @Test
    public void firstStartOfflineWaitsForTheNetwork() throws Exception {
        // A new process starts with the settings singleton empty.
        Field self = GalmefenSettings.class.getDeclaredField("self");
        self.setAccessible(true);
        self.set(null, null);
        // Sticky events kept from earlier tests could otherwise reach subscribers that register
        // during this start.
        EventBus.getDefault().removeAllStickyEvents();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the connectivity manager reports no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 100 ms of main-looper work, such as the fragment transaction that adds the pop-up.
        idle(100);
        // The pop-up is looked up under its class's simple name as its tag.
        BadConnectionPopup popup = (BadConnectionPopup) splash.getSupportFragmentManager()
                .findFragmentByTag(BadConnectionPopup.class.getSimpleName());
        assertNotNull(popup);
        assertEquals(app.getString(R.string.bad_connection_msg),
                ((TextView) popup.getView().findViewById(R.id.bad_connection_message)).getText().toString());

        popup.getView().findViewById(R.id.retry_btn).performClick();
        idle(100);
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(BadConnectionPopup.class.getSimpleName()));

        // A connected and available Wi-Fi network with subtype 0, which is what the app sees from
        // here on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The pop-up's own thread looks for the network every 100 ms.
        Thread.sleep(300);
        // The sleep is real time for the background thread; this idle then runs whatever
        // main-looper work that thread queued.
        idle(100);
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(BadConnectionPopup.class.getSimpleName()));
    }

    /**
     * Only the main looper's virtual clock moves here, and background threads are not advanced by
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
