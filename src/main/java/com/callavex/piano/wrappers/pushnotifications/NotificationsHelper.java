/*
 * Builds the app's Android notifications and keeps the "new songs" notification preference in step
 * between local settings and the Parse user record. Three builders share one channel,
 * "Piano_channel", and each one calls updateBuilder just before build(). That call creates the
 * channel on Android 8.0 and later when it does not exist yet. The grant-coins and play-song
 * builders also attach a custom RemoteViews layout as the expanded view after build(), then adjust
 * flags and defaults on the built Notification. Failures in those two builders are logged and give
 * a null result.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.SplashActivity;
import com.callavex.piano.ui.uiutils.BitmapUtils;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.SaveUserCallback;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Locale;
import java.util.Random;

public class NotificationsHelper {

    /**
     * Parse user column that holds the "new songs" notification flag, read and written by the
     * preference methods below.
     */
    public static final String NEW_SONGS_NOTIFICATION_KEY = "newSongsNotification";
    public static final int GRANT_COINS_NOTIFICATION_ID = 1014;
    public static final int PLAY_SONG_NOTIFICATION_ID = 1015;
    public static final String EXTRA_NOTIFICATION_GRANT_COINS = "extra_notification_grant_coins";
    public static final String EXTRA_NOTIFICATION_SONG_UID = "EXTRA_NOTIFICATION_SONG_UID";
    public static final String NOTIFICATION_ACTION_INTENT = "notification_action_intnet";
    /**
     * Messages longer than this many characters get an expandable BigTextStyle in
     * buildSimplePushNotification.
     */
    private static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;
    public static final String TAG = "NotificationsHelper";

    /**
     * Copies the local setting onto the given Parse object without saving it; a null object is
     * ignored.
     */
    public static void update(ParseObject parseUser) {
        GalmefenLog.debug(TAG, ">> update(ParseObject)");
        if (null != parseUser) {
            parseUser.put(NEW_SONGS_NOTIFICATION_KEY, GalmefenSettings.getInstance().isNotificationNewSongsEnabled());
        }
        GalmefenLog.debug(TAG, "<< update(ParseObject)");
    }

    /**
     * If the server record has no flag yet, it is seeded from the local setting (not saved here).
     * Otherwise the server value overwrites the local setting.
     */
    public static void updateNotifications(ParseUser user) {
        if (!user.containsKey(NEW_SONGS_NOTIFICATION_KEY)) {
            update(user);
        } else {
            GalmefenSettings.getInstance().setNotificationNewSongs(user.getBoolean(NEW_SONGS_NOTIFICATION_KEY));
        }
    }

    /**
     * Pushes the local setting to the current user and saves it in the background.
     */
    public static void setIfNewSongsEnabled() {
        ParseObject parseUser = GalmefenUser.getCurrentUser();
        update(parseUser);
        parseUser.saveInBackground(new SaveUserCallback(1));
    }

    /**
     * Builds a plain notification that opens SplashActivity with the title and message as "title"
     * and "alert" extras.
     */
    public static Notification buildSimplePushNotification(Context context, String title, String message) {
        Locale.getDefault();
        @SuppressWarnings("deprecation") String ticker = title + ": " + message;
        Notification notification = null;
        Random random = new Random();
        // Random request code gives each notification its own PendingIntent. The intents differ
        // only in extras, so with a shared code FLAG_UPDATE_CURRENT would replace the extras
        // behind earlier notifications that are still showing.
        int contentIntentRequestCode = random.nextInt();

        String packageName = context.getPackageName();
        Intent intent = new Intent("com.callavex.piano.SIMPLE_PUSH");
        intent.setClass(context, SplashActivity.class); //.getClass is not possible for a static context method
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(packageName);
        intent.putExtra("title", title);
        intent.putExtra("alert", message);
        PendingIntent contentIntent = PendingIntent.getActivity(context, contentIntentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Piano_channel");
        boolean normalSize = true;
        // A 40-character message exceeds the limit of 38 and gets BigTextStyle. A null message
        // keeps the normal single-line layout.
        if (null != message && message.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
            normalSize = false;
        }

        builder
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(ticker)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if (!normalSize) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        updateBuilder(context, builder);
        notification = builder.build();
        return notification;
    }

    /**
     * The notification is only built and returned; posting it is left to the caller. A null input
     * or any exception inside gives null.
     */
    public static Notification createAndPushGrantCoinsNotification(final Context app, final GrantCoinsNotification notification){
        Notification result = null;
        if (null == notification){
            return result;
        }
        try{
            final int smallIconRes = R.drawable.notification_icon;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "Piano_channel");
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(smallIconRes)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setAutoCancel(true);

            builder.setContentText("text");
            builder.setContentTitle(app.getString(R.string.app_name));

            // Maximum priority lets the notification appear as a heads-up on versions that use
            // per-notification priority.
            setHighPriority(builder);

            // Custom layout shown as the expanded view. Its message, button and coin label all
            // show the coin amount.
            RemoteViews contentView = new RemoteViews(app.getPackageName(), R.layout.grant_coins_notification);

            String text = app.getString(R.string.notification_coins_message, notification.getCoinsAmount());
            contentView.setCharSequence(R.id.grant_coins_message, "setText", text);
            contentView.setCharSequence(R.id.get_coins_button, "setText", app.getString(R.string.notification_coins_button_title, notification.getCoinsAmount()));
            contentView.setCharSequence(R.id.coin_image, "setText", "+" + String.valueOf(notification.getCoinsAmount()));

            builder.setContentText(text);
            builder.setContentTitle(app.getString(R.string.notification_coins_title));

            Intent resultIntent = new Intent(app, MainActivity.class);
            // extras
            resultIntent.putExtra(EXTRA_NOTIFICATION_GRANT_COINS, notification.getCoinsAmount());
            // Adding MainActivity's parent stack makes Back from the opened activity go to its
            // declared parent, not out of the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(app);
            stackBuilder.addParentStack(MainActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT means a newer grant-coins notification
            // updates the coin extra of the PendingIntent held by an older one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            builder.setChannelId("Piano_channel");
            updateBuilder(app, builder);
            // The button in the custom layout fires the same PendingIntent as tapping the
            // notification.
            contentView.setOnClickPendingIntent(R.id.get_coins_button, resultPendingIntent);

            Notification notificationBuilded = builder.build();
            // Must follow build(): bigContentView is a field of the built Notification, not a
            // builder setting.
            addBigView(notificationBuilded, contentView);
            Notification n = notificationBuilded;
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // Replaces the builder's DEFAULT_ALL on the built object, leaving only default lights
            // and sound.
            n.defaults = (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
            n.contentIntent = resultPendingIntent;
            result = notificationBuilded;
        }catch (Exception e){
            GalmefenLog.error(TAG, e.getMessage());
        }
        return result;
    }

    @TargetApi(16)
    private static void setHighPriority(NotificationCompat.Builder builder) {
        builder.setPriority(NotificationCompat.PRIORITY_MAX);  // only available for API 16+
    }

    @TargetApi(16)
    private static void addBigView(Notification notification, RemoteViews bigView)
    {
        notification.bigContentView = bigView;
    }

    /**
     * No effect below API 26. From 26 on, a channel must exist before notifications posted to it
     * are shown.
     */
    private static void updateBuilder(final Context app, NotificationCompat.Builder builder) {
        final int API_VERSION = Build.VERSION.SDK_INT;
        if (API_VERSION >= 26){
            GalmefenLog.info(TAG, "updateBuilder - notification for Android 8.1");
            final NotificationManager mNotificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                GalmefenLog.error(TAG, "updateBuilder - notification service is null");
            }
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel("Piano_channel");
            // Only creates the channel when it is missing. Once created, Android keeps its
            // importance, lights and vibration, so changing these values later does not affect
            // existing installs.
            if (mChannel == null) {
                mChannel = new NotificationChannel("Piano_channel", app.getPackageName(), NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Piano_channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Vibration pattern in milliseconds: the first value is the delay before
                // vibrating, then on and off durations alternate.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // The same vibration pattern is applied on the builder for the notification itself.
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
    }

    /**
     * Downloads the optional background image and sound inside this call, then builds a custom
     * play-song notification. A null input or any Throwable, including download failures, gives
     * null.
     */
    public static Notification createPlaySongNotification(final Context app, final PlaySongNotification notification) {
        Notification result = null;
        if (null == notification){
            return result;
        }
        GalmefenLog.debug(TAG, ">> createPlaySongNotification");
        try{
            final PlaySongNotification.PlaySongData  data = new PlaySongNotification.PlaySongData();
            // Only well-formed URLs are fetched. Otherwise the field stays null and the layout
            // keeps its own background.
            if (URLUtil.isValidUrl(notification.backgroundUrl)) {
                GalmefenLog.debug(TAG, "<> createPlaySongNotification download background");
                data.background = BitmapUtils.downloadBitmap(notification.backgroundUrl);
                GalmefenLog.debug(TAG, "<> createPlaySongNotification download background "+data.background);
            }
            if (URLUtil.isValidUrl(notification.soundUrl)) {
                GalmefenLog.debug(TAG, "<> createPlaySongNotification download sound");
                // Always written to the same file name, so each play-song notification reuses one
                // file for its sound.
                java.io.File soundFile = HttpUtils.downloadFile(notification.soundUrl, "notificationSound.mp3");
                data.sound = android.net.Uri.fromFile(soundFile);
                GalmefenLog.debug(TAG, "<> createPlaySongNotification download sound "+data.sound);
            }

            final int smallIconRes = R.drawable.notification_icon;
            GalmefenLog.debug(TAG, "<> createPlaySongNotification >> composing");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "Piano_channel");
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(smallIconRes)
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setAutoCancel(true);

            setHighPriority(builder);

            RemoteViews contentView = new RemoteViews(app.getPackageName(), R.layout.play_song_notification);

            Intent resultIntent = new Intent("com.callavex.piano.PUSH_PLAY_SONG");
            resultIntent.setClass(app, MainActivity.class);
            resultIntent.putExtra(NOTIFICATION_ACTION_INTENT, "com.callavex.piano.PUSH_PLAY_SONG");
            resultIntent.putExtra(EXTRA_NOTIFICATION_SONG_UID, notification.uid);
            // Tapping the notification or the sing button opens MainActivity with the song uid.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(app, PLAY_SONG_NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            contentView.setOnClickPendingIntent(R.id.sing_button, resultPendingIntent);

            // Shares the request code with the play intent, but the different action keeps it a
            // separate PendingIntent, so FLAG_UPDATE_CURRENT does not merge the two.
            Intent shareIntent = new Intent("com.callavex.piano.SIMPLE_PUSH");
            shareIntent.setClass(app, MainActivity.class);
            shareIntent.putExtra(NOTIFICATION_ACTION_INTENT, "com.callavex.piano.PUSH_PLAY_SONG");
            shareIntent.putExtra(EXTRA_NOTIFICATION_SONG_UID, "nouid");
            PendingIntent sharePendingIntent = PendingIntent.getActivity(app, PLAY_SONG_NOTIFICATION_ID, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.share_button, sharePendingIntent);

            // Without a downloaded bitmap, the layout's own background image stays.
            if (null != data.background) {
                contentView.setBitmap(R.id.background_image, "setImageBitmap", data.background);
            }

            contentView.setCharSequence(R.id.title, "setText", notification.message);

            builder.setContentText(notification.message)
                    .setContentTitle(app.getString(R.string.app_name));

            // Custom sound only when the download produced a file URI.
            if (null != data.sound) {
                builder.setSound(data.sound);
            }

            builder.setChannelId("Piano_channel");
            updateBuilder(app, builder);

            Notification notificationBuilt = builder.build();
            // Attached after build() because the expanded view is a field of the built
            // Notification.
            addBigView(notificationBuilt, contentView);
            Notification n = notificationBuilt;
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // The downloaded sound is also set directly on the built object, next to the builder
            // setting.
            if (null != data.sound){
                n.sound = data.sound;
            }else{
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            n.defaults = (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            result = notificationBuilt;
            GalmefenLog.debug(TAG, "<> createPlaySongNotification << composing");
        }catch (Throwable e){
            GalmefenLog.error(TAG, e.getMessage());
        }
        return result;
    }
}
