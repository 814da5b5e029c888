/*
 * Customises Parse's push receiver: pushes are shown only when new-song notifications are enabled
 * and the app is in the background, and opening one starts MainActivity with the push extras. The
 * action for MainActivity comes from the notification_action_intnet extra, which is removed before
 * the remaining extras are passed on.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

public class PianoPushNotificationReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushOpen(Context context, Intent intent){
    	// Create intent for activity to be presented
    	// to user when push notification is clicked
        Intent intentToPresent = new Intent(context, MainActivity.class);
    	Bundle extras = intent.getExtras();
    	intentToPresent.setAction(extras.getString("notification_action_intnet"));
        extras.remove("notification_action_intnet");
    	intentToPresent.putExtras(extras);

        // Needed because the activity is started from a receiver context rather than from an
        // Activity.
        intentToPresent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intentToPresent);
        ParseAnalytics.trackAppOpened(intentToPresent);
    }

    @Override
    protected int getSmallIconId(Context context, Intent intent) {
      // Status bar icon used for every push this receiver shows.
      return R.drawable.in_app_push;
    }

    @Override
    protected Notification getNotification(Context context, Intent intent){
        return super.getNotification(context, intent);
    }
    
    @Override
	protected void onPushReceive(Context context, Intent intent) {
		
    	if(!GalmefenSettings.getInstance().isNotificationNewSongsEnabled() || !GalmefenApplication.getInstance().isOnBackground())
    		return;
    	
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the app's earlier notifications so that only the one posted by the superclass
		// remains.
		notificationManager.cancelAll();
		
		super.onPushReceive(context, intent);
	}
}
