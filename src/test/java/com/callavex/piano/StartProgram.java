package com.callavex.piano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import server.GameServerStandIn;

/**
 * The start (README): plays the device's part only. It launches the launcher activity with the
 * launcher intent, lets the main looper run, follows the activities the app itself starts and
 * writes a PNG of each screen shown to target/screens/. It drives no job itself.
 * Run it by name (README); the test suite does not include it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Set with -Dstart.millis; the default of 15000 gives 150 steps of 100 ms of looper time.
     */
    private static final long RUN_MILLIS = Long.getLong("start.millis", 15000);

    @Test
    public void start() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        installContentProviders(app);
        // Null when the package has no launcher activity; the loop then only idles.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        // The result is not checked; a directory that already exists is fine.
        dir.mkdirs();
        int shown = 0;
        Activity current = null;
        for (long waited = 0; waited < RUN_MILLIS; waited += 100) {
            // On later steps, intent is whatever the app started during the previous step, or null
            // if it started nothing.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start and resume and makes it
                // visible before it is drawn.
                current = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("start: showing " + type.getSimpleName());
                // Numbered in order of showing, e.g. the first screen becomes
                // 01-SplashActivity.png.
                save(current, new File(dir, String.format("%02d-%s.png", ++shown, type.getSimpleName())));
            }
            // The main looper is paused under Robolectric; this advances its clock by 100 ms and
            // runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100); // the app's background tasks and timers run on their own threads, in real time
            // Only one started activity is taken per step; any others wait for later steps.
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (current != null) {
            // The last screen is drawn again after the whole wait, to capture its final state.
            save(current, new File(dir, String.format("%02d-%s-last.png", ++shown, current.getClass().getSimpleName())));
        }
    }

    /** As the device does at start-up, creates the content providers that the manifest declares. */
    public static void installContentProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // create(provider) hands over the manifest's ProviderInfo, including the authority.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the size can be 0, and createBitmap rejects 0, so the image is at least
        // 1×1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + file);
    }
}
