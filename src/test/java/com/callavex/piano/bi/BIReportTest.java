/*
 * Checks that BI events raised on the main screen reach the reports posted to the test server.
 * setUp starts the server with posting accepted, installs the content providers and sets the
 * report's auth and encoding key. Each test notes how many bodies were posted, drives MainActivity
 * through Robolectric's lifecycle and sends it to the background with pause().stop(), then drains
 * the BI executor. findEvent then decrypts the later bodies and looks for an event by name. KEY,
 * drainBiExecutor and findEvent are public and static, and PlayFromGameActivityTest uses them for
 * its own report checks.
 */
package com.callavex.piano.bi;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.utils.Encryption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import server.GameServerStandIn;

/** BI events of the main screen reach the game's server when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class BIReportTest {

    /**
     * Base64 of the text's UTF-8 bytes, stored as the biEncoding setting; decrypt decodes it back
     * to the raw key bytes, so it can read reports encrypted with that setting.
     */
    public static final String KEY = Base64.getEncoder().encodeToString("bi test key".getBytes(StandardCharsets.UTF_8));

    private GameServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = GameServerStandIn.start();
        // Each test starts with posts accepted; eventsRefusedByTheServerAreSentWithTheNextReport
        // turns refusal on partway through.
        server.setFailing(false);
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // The report keys, as the config file's entries set them.
        GalmefenSettings.getInstance().setSetting("biAuth", "test-auth");
        GalmefenSettings.getInstance().setSetting("biEncoding", KEY);
    }

    @Test
    public void freePlayClickIsSentWithTheScreenContext() throws Exception {
        // findEvent searches only bodies after this count, so reports posted before the click
        // cannot satisfy the test.
        int before = server.postedBytes().size();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        freePlayButton(main.get()).performClick();
        // Sending the activity to the background triggers the report, and drainBiExecutor waits
        // for it to be built and posted.
        main.pause().stop();
        drainBiExecutor();

        JSONObject event = findEvent(server, before, "songBookFreePlayClicked");
        assertNotNull("no songBookFreePlayClicked event reported", event);
        assertEquals(BI.ContextField.SONG_BOOK.toString(), event.getString("context"));
        assertEquals("song book", event.getString("featureGroup"));
    }

    @Test
    public void eventsRefusedByTheServerAreSentWithTheNextReport() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The start-up reports are drained while the server still accepts them, so only the report
        // holding the click is refused.
        drainBiExecutor();
        server.setFailing(true);
        // The count is taken after refusal is on, so the search covers both the refused post and
        // the later resend.
        int before = server.postedBytes().size();
        freePlayButton(main.get()).performClick();
        main.pause().stop();
        drainBiExecutor();

        server.setFailing(false);
        // A second trip to the foreground and back raises the next report, which must carry the
        // event the server refused.
        main.start().resume();
        main.pause().stop();
        drainBiExecutor();
        assertNotNull("the refused event was not sent again", findEvent(server, before, "songBookFreePlayClicked"));
    }

    @Test
    public void acceptingTheTermsIsReportedAsAnAcceptClick() throws Exception {
        GalmefenSettings.getInstance().setSetting("GDPRTermsOfUseOnboardingEnabled", true);
        int before = server.postedBytes().size();
        GalmefenSettings.getInstance().setOncePerSession(false);
        GalmefenSettings.getInstance().incrementApplicationRunCount();
        // The pop-up list is made once per process, as it is after a start with the terms on.
        Constructor<SongbookPopupsProvider> provider = SongbookPopupsProvider.class.getDeclaredConstructor();
        provider.setAccessible(true);
        Field instance = SongbookPopupsProvider.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The static sInstance is replaced with a fresh object built through the private
        // constructor, so the pop-up list is made with the terms setting already on.
        instance.set(null, provider.newInstance());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The pop-ups are checked 1.5 s after the main screen opens; the terms come first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.get().findViewById(R.id.popup_button).performClick();
        main.pause().stop();
        drainBiExecutor();
        assertNotNull("no legalConsentAcceptedClicked event reported", findEvent(server, before, "legalConsentAcceptedClicked"));
    }

    /** The main screen's own free play button (the songbook pages have one of the same id). */
    private static View freePlayButton(MainActivity main) {
        ViewGroup layout = main.findViewById(R.id.main_layout);
        // Only direct children of main_layout are checked, because findViewById could return the
        // songbook page's button, which has the same id.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getId() == R.id.free_play_button) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no free play button on the main screen");
    }

    /** Waits until the BI controller's executor has run everything queued so far. */
    public static void drainBiExecutor() throws Exception {
        // The main looper is idled first, so work it posts to the BI executor is queued before the
        // marker task.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the pending BI work; when it runs, that earlier work has
        // been taken.
        GalmefenApplication.biManager().controllerExecutor().execute(done::countDown);
        // The await result is ignored; after a timeout the test goes on and its event assertions
        // fail instead.
        done.await(10, TimeUnit.SECONDS);
    }

    /** The first event of that name among the BI reports posted after the first {@code from} posts. */
    public static JSONObject findEvent(GameServerStandIn server, int from, String eventName) throws Exception {
        List<byte[]> bodies = server.postedBytes();
        for (byte[] body : bodies.subList(from, bodies.size())) {
            // A report is at least 28 bytes (4 magic, 16 IV, 8 length); shorter bodies, and those
            // without the magic prefix, are other posts and are skipped.
            if (body.length < 28 || !Arrays.equals(Arrays.copyOf(body, 4), Encryption.magicNumber())) {
                continue;
            }
            JSONArray events = new JSONObject(decrypt(body)).getJSONArray(new BI.Info().eventsKey());
            for (int i = 0; i < events.length(); i++) {
                // optString gives an empty string when the name is missing, so unnamed events
                // never match and raise no exception.
                if (eventName.equals(events.getJSONObject(i).optString("eventName"))) {
                    return events.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** Magic number, 16-byte IV, 8-byte length, then the AES-encrypted gzip of the report JSON. */
    private static String decrypt(byte[] body) throws Exception {
        byte[] iv = Arrays.copyOfRange(body, 4, 20);
        Cipher cipher = Encryption.initCipherWithGeneratedKey(Cipher.DECRYPT_MODE, iv, Base64.getDecoder().decode(KEY));
        // The ciphertext starts at byte 28. The 8-byte length at bytes 20 to 27 is skipped,
        // because the streams read to the end of the body.
        InputStream in = new GZIPInputStream(new CipherInputStream(new ByteArrayInputStream(body, 28, body.length - 28), cipher));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each chunk's n bytes are
        // copied out.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
