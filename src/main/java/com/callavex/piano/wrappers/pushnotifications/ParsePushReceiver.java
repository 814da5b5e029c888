/*
 * Turns incoming Parse push broadcasts into local notifications, choosing by intent action. A
 * play-song notice is shown only when the new-songs setting allows it, while a grant-coins notice
 * is always shown. Each payload is read from the com.parse.Data extra and parsed into a typed
 * notification object before NotificationsHelper builds what is posted.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;

public class ParsePushReceiver extends BroadcastReceiver {
	public static final String PLAY_SONG_NOTIFICATION_ACTION = "com.callavex.piano.PARSE_PUSH_PLAY_SONG";
	public static final String GRANT_COINS_NOTIFICATION_ACTION = "com.callavex.piano.PARSE_PUSH_GRANT_COINS";

	@Override
	public void onReceive(Context context, Intent intent) {
		GalmefenLog.debug("PUSH", "received");

		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A switch on a null action throws NullPointerException, which the Throwable catch
			// below logs like any other failure.
			switch (intent.getAction()) {
			case PLAY_SONG_NOTIFICATION_ACTION:
				if (GalmefenSettings.getInstance().isNotificationNewSongsEnabled()) {
					String strJson = intent.getExtras().getString(
							"com.parse.Data");

					PlaySongNotification pushData = NotificationsParser.parse(
							strJson, PlaySongNotification.class);
					// A fixed id per kind means a newer notification of the same kind replaces the
					// earlier one.
					notificationManager.notify(NotificationsHelper.PLAY_SONG_NOTIFICATION_ID,
							NotificationsHelper.createPlaySongNotification(context, pushData));
				}
				break;
			case GRANT_COINS_NOTIFICATION_ACTION:

				String strJson = intent.getExtras().getString("com.parse.Data");

				GrantCoinsNotification pushData = NotificationsParser.parse(
						strJson, GrantCoinsNotification.class);
				notificationManager.notify(NotificationsHelper.GRANT_COINS_NOTIFICATION_ID,
						NotificationsHelper.createAndPushGrantCoinsNotification(context, pushData));
				break;
			default:
				break;
			}
		} catch(Throwable e){
			GalmefenLog.error("PUSH", e.getMessage());
		}
	}
}
