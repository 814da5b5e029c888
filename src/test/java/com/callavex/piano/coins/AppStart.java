/*
 * Starts the app from its package's launch intent and follows the chain of activities it starts,
 * building each one in turn, until an intent targets MainActivity, whose controller is returned.
 * Between steps run advances the main looper and sleeps, so background tasks can post their
 * results back. GameServerStandIn.start() is called and content providers are installed before the
 * launch intent is read.
 */
package com.callavex.piano.coins;

import com.callavex.piano.StartProgram;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callavex.piano.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import server.GameServerStandIn;

/** Starts the app as the device does (launcher intent, SplashActivity) until it opens MainActivity. */
public final class AppStart {

    private AppStart() {
    }

    public static ActivityController<MainActivity> toMainActivity() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most 400 rounds of run(100), about 40 s of looper time; a round with no new started
        // activity just waits and checks again.
        for (int i = 0; i < 400; i++) {
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (type == MainActivity.class) {
                    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
                    run(500);
                    return main;
                }
                // Any other activity is set up and left running; the next intent read from the
                // application's shadow shows where the chain goes.
                Robolectric.buildActivity(type, intent).setup();
            }
            run(100);
            intent = shadowOf(app).getNextStartedActivity();
        }
        throw new AssertionError("the app did not open MainActivity");
    }

    /** Lets the main looper run for the given time; the app's background tasks run on their own threads. */
    public static void run(long millis) throws InterruptedException {
        // Steps of 100 ms, so run(150) advances 200 ms and zero does nothing; each step also
        // sleeps 20 ms of real time.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
