/*
 * Sets up Parse and push channel subscription. initPushNotifications must run before other Parse
 * calls. enablePushNotifications runs PushSubscriptionTask on a new thread, and subscribeToChannel
 * starts an asynchronous subscription.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.content.Context;

import com.callavex.piano.Constants;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.Parse;
import com.parse.ParsePush;

public class PushNotificationsWrapper {

	public static void initPushNotifications(Context context)
	{
		Parse.initialize(context, Constants.PARSE_APPLICATION_ID, Constants.PARSE_CLIENT_ID);
	}

	public static void enablePushNotifications()
	{
		new Thread(new PushSubscriptionTask()).start();
	}

	// Subscribes to the given push channel if it is a valid channel name
	static void subscribeToChannel(String channel)
	{
		// An IllegalArgumentException is logged rather than rethrown, so a bad channel never
		// reaches the caller.
		try {
			if (ParseHelper.isPushChannelValid(channel)) {
				ParsePush.subscribeInBackground(channel);
			}
		} catch (IllegalArgumentException e) {
			GalmefenLog.error("PushNotificationsWrapper", e.getMessage());
		}
	}

}
