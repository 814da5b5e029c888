/*
 * Receives Firebase data messages and shows a system notification only while the application is in
 * the background. Each background message first clears this app's notifications and then posts at
 * most one new notification. buildNotification picks the kind of notification from the payload:
 * coins take precedence over a song id, and a simple push is the fallback. Each kind comes with
 * the notification ID it is posted under.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MessagingReceiver  extends FirebaseMessagingService {

    private static final String TAG = "MessagingReceiver";

    /** Notifications */
    public static final String PUSH_NOTIFICATION_ACTION = "com.callavex.piano.SIMPLE_PUSH";
    public static final String GRANT_COINS_NOTIFICATION_ACTION = "com.callavex.piano.PUSH_GRANT_COINS";
    public static final String PLAY_SONG_NOTIFICATION_ACTION = "com.callavex.piano.PUSH_PLAY_SONG";

    static final String ALERT = "alert";
    static final String TITLE = "title";
    private static final String COINS = "coins";
    private static final String BADGE = "badge";
    private static final String SONGID = "songId";
    private static final String SOUND_URL = "soundUrl";
    private static final String BG_URL = "backgroundUrl";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        GalmefenLog.info(TAG, "From: " + remoteMessage.getFrom());
        // While the app is in the foreground, the message is only logged and no notification is
        // shown.
        if (!GalmefenApplication.getInstance().isOnBackground()) {
            GalmefenLog.debug(TAG, ">> onPushReceive IS ON FG");
            // The application is in front of the screen.
        } else {
            GalmefenLog.debug(TAG, ">> onPushReceive IS ON BG");

            // The application is in background.
            NotificationManager notificationManager = (NotificationManager) GalmefenApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the app's earlier notifications so only the newest one stays visible. A
            // SecurityException is logged and posting goes on.
            try {
                //cancel notifications
                notificationManager.cancelAll();

            } catch (SecurityException e) {
                GalmefenLog.error(TAG, e.getMessage());
            }

            Pair<Notification, Integer> build = buildNotification(remoteMessage);
            if (build != null) {
                // The grant-coins and play-song kinds use fixed IDs, so a new one replaces an
                // earlier one of the same kind.
                notificationManager.notify(build.second, build.first);
            }
        }
    }

    @Nullable
    private Pair<Notification, Integer> buildNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        // obtain alert, title fields
        if (null != data && data.containsKey(ALERT) && data.containsKey(TITLE)) {

            String title = data.get(TITLE);
            String alert = data.get(ALERT);
            String coins = data.get(COINS);
            String songId = data.get(SONGID);
            String customBadge = data.get(BADGE);
            String customSoundUrl = data.get(SOUND_URL);
            String customBgUrl = data.get(BG_URL);

            Context context = GalmefenApplication.getInstance().getApplicationContext();

            // The "coins" value must parse as a positive integer. Otherwise the exception from
            // Integer.valueOf or create propagates out of this method.
            if (!Strings.isNullOrEmpty(coins)) {

                GrantCoinsNotification grantCoinsNotification =
                        GrantCoinsNotification.create(Integer.valueOf(coins));

                return new Pair<>(NotificationsHelper.createAndPushGrantCoinsNotification(
                        context, grantCoinsNotification
                ),
                        NotificationsHelper.GRANT_COINS_NOTIFICATION_ID);

            } else if (!Strings.isNullOrEmpty(songId)) {  // sing song notification
                // The song id is resolved against the songs held in GalmefenSettings. An id with
                // no match is logged and yields no notification.
                final CatalogSongEntry song = GalmefenSettings.getInstance()
                        .getSongByUID(songId);

                if (song != null) {

                    // The alert text and the custom sound and background URLs are passed through
                    // as they are and may be null.
                    PlaySongNotification playSongNotification =
                            PlaySongNotification.create(song, alert, customSoundUrl, customBgUrl);

                    return new Pair<>(NotificationsHelper
                            .createPlaySongNotification(context, playSongNotification),
                            NotificationsHelper.PLAY_SONG_NOTIFICATION_ID);

                } else {
                    GalmefenLog.error(TAG, "songId " + songId + " not found for sing notification");
                    return null;
                }

            } else {

                // simple push
                return new Pair<>(NotificationsHelper.buildSimplePushNotification(context, title, alert),
                        new Random().nextInt()); // Generate a random ID;

            }
        } else {
            GalmefenLog.error(TAG, "remoteMessage doesn't contain the required data");
        }

        return null;
    }
}
