package com.callavex.piano.songbook;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.callavex.piano.ui.activities.SplashActivity;
import com.callavex.piano.wrappers.CatalogMySongEntry;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.GameServerStandIn;

/** Runs the program from its start (SplashActivity) up to the intent with which it opens the main screen. */
final class MainScreen {

    private MainScreen() {
    }

    /** Launches SplashActivity with the launcher intent and returns the intent of the activity it starts. */
    static Intent startFromSplash() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // The launcher intent as the manifest declares it, so the splash starts as it would on a
        // device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The one found non-null is
        // therefore kept in the one-slot array, which the lambda can write to.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // waitFor returns quietly on timeout, so this assert is what reports a splash that started
        // nothing.
        assertNotNull("the splash started nothing", started[0]);
        return started[0];
    }

    /** Lets the main looper and the app's own threads run until the condition holds, for at most 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock on by 100 ms, and the sleep gives real time to the
            // app's own threads. The condition is checked before each round.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The song titles a list shows, in order (without the footer). */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CatalogSongEntry) {
                titles.add(((CatalogSongEntry) item).getSongTitle());
            } else if (item instanceof CatalogMySongEntry) {
                // My Songs rows wrap a catalog entry, and the entry's title is used.
                titles.add(((CatalogMySongEntry) item).getCatalogSongEntry().getSongTitle());
            }
        }
        return titles;
    }
}
