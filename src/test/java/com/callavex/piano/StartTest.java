package com.callavex.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.GameServerStandIn;

/**
 * Not in the same class as StartProgram: this one asserts, while StartProgram only records
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The launcher intent opens SplashActivity; once its start-up tasks are done it starts
     * MainActivity, and none of them throws on its thread (on a device, the end of the app).
     */
    @Test
    public void splashStartsMainActivity() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // This catches exceptions on any thread that has no handler of its own, including the
        // app's background tasks.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The launcher intent is passed so SplashActivity sees the same intent the device would
        // give it.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent started = null;
        long end = System.currentTimeMillis() + 20000; // the subscription watchdog waits 5 s of real time
        while (started == null && System.currentTimeMillis() < end) {
            // Each round advances looper time by 100 ms but sleeps only 20 ms of real time. Timers
            // on the looper run fast, while other threads run in real time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // the start-up tasks run on their own threads
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing started", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Gives the start-up threads time to throw after MainActivity is started, before the
        // errors are counted.
        Thread.sleep(500);
        assertEquals("thrown on start-up threads: " + thrown, 0, thrown.size());
    }
}
