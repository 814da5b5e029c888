package com.callavex.piano.push;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.iap.ExternalDataReceiver;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.tasks.RetrieveConfigFileTask;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.pushnotifications.MessagingReceiver;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.callavex.piano.wrappers.pushnotifications.ParsePushReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParsePushBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.GameServerStandIn;

/**
 * Push messages (Parse broadcasts and Firebase messages) post the notifications the app builds,
 * and opening one does what it offers; the install-offer broadcast of another app is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Both fields are set in setUp and read by the tests. The manager is shadowed, so posted
     * notifications can be read back by id.
     */
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        GameServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void grantCoinsPushAddsTheCoinsWhenOpened() throws Exception {
        // A one-element array lets the callback set a flag the loop can read, since a captured
        // local must be effectively final.
        boolean[] prepared = new boolean[1];
        GalmefenUser.prepareUser(app, (ok, e) -> prepared[0] = true);
        // At most 100 passes, each idling the looper 100 ms and sleeping 20 ms of real time. The
        // loop ends when the flag is set or the passes run out, without failing on a timeout.
        for (int i = 0; i < 100 && !prepared[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // This is the baseline: the final check expects exactly 40 more than this, not an absolute
        // balance.
        long balance = BalanceTableWrapper.getInstance().getCoinsBalance();

        // The device delivers a Parse push that names the grant-coins action, the app in the background.
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE).setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"action\": \""
                        + ParsePushReceiver.GRANT_COINS_NOTIFICATION_ACTION + "\", \"alert\": \"Coins\", \"coinsAmount\": 40}"));
        // Idling delivers the broadcast, so the receiver has posted before the notification is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notificationManager).getNotification(NotificationsHelper.GRANT_COINS_NOTIFICATION_ID);
        assertNotNull("no grant-coins notification posted", notification);
        // bigContentView is a RemoteViews. apply inflates it into real views under a throwaway
        // parent so their texts can be read.
        View shown = notification.bigContentView.apply(app, new FrameLayout(app));
        // The coinsAmount of 40 from the push JSON fills both format strings and shows on the coin
        // badge as +40.
        assertEquals(app.getString(R.string.notification_coins_message, 40), text(shown, R.id.grant_coins_message));
        assertEquals(app.getString(R.string.notification_coins_button_title, 40), text(shown, R.id.get_coins_button));
        assertEquals("+40", text(shown, R.id.coin_image));
        // A PendingIntent may carry several intents. The last one is the activity shown on top, so
        // MainActivity is built from it.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        Robolectric.buildActivity(MainActivity.class, opened[opened.length - 1]).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The grant shows only after MainActivity has handled the opened intent and the looper has
        // run.
        assertEquals(balance + 40, BalanceTableWrapper.getInstance().getCoinsBalance());
    }

    /**
     * The id must resolve to a TextView in the given tree; if it is missing, findViewById returns
     * null and the call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playSongMessageOpensTheGameWithThatSong() throws Exception {
        // doInBackground is called directly, so the config is fetched synchronously before the
        // message names song s1.
        new RetrieveConfigFileTask(result -> { }).doInBackground();
        // setupService creates the service and runs onCreate, so onMessageReceived can be called
        // as the messaging library would call it.
        MessagingReceiver service = Robolectric.setupService(MessagingReceiver.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("title", "New song").addData("alert", "Play Ode to Joy now").addData("songId", "s1").build());

        Notification notification = shadowOf(notificationManager).getNotification(NotificationsHelper.PLAY_SONG_NOTIFICATION_ID);
        assertNotNull("no play-song notification posted", notification);
        // The single intent saved in the content PendingIntent becomes MainActivity's launching
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started;
        // MainActivity may start other activities first. Started intents are taken in order until
        // GameActivity's intent turns up or the queue is empty.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !GameActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the game was not started", started);
        CatalogSongEntry song = started.getBundleExtra("Song").getParcelable("Song");
        assertEquals("s1", song.getUID());
    }

    @Test
    public void malformedPushesPostNothing() throws Exception {
        MessagingReceiver service = Robolectric.setupService(MessagingReceiver.class);
        // This message has an alert but no title.
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("alert", "no title").build());
        // The grant-coins broadcast goes straight to ParsePushReceiver, carrying truncated JSON
        // under com.parse.Data so that parsing fails.
        app.sendBroadcast(new Intent(ParsePushReceiver.GRANT_COINS_NOTIFICATION_ACTION)
                .setClass(app, ParsePushReceiver.class)
                .putExtra("com.parse.Data", "{coinsAmount"));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver hands the manager the null that the parse failure leaves; a device's manager
        // throws on it and the receiver drops the push, Robolectric's keeps the null.
        for (Notification posted : shadowOf(notificationManager).getAllNotifications()) {
            // An empty list also passes; only a non-null posted entry fails.
            assertNull("a malformed push was shown", posted);
        }
    }

    @Test
    public void songPlayedBroadcastOfAnotherAppCompletesItsInstallOffer() {
        // setClass makes the broadcast explicit to ExternalDataReceiver. packageName names the
        // other app whose offer is checked afterwards.
        app.sendBroadcast(new Intent(ExternalDataReceiver.GALMEFEN_REFERRAL_ACTION_SONGPLAYED)
                .setClass(app, ExternalDataReceiver.class)
                .putExtra("packageName", "com.callavex.otherapp"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GalmefenSettings.getInstance().isInstallOfferCompleted("com.callavex.otherapp"));
    }
}
