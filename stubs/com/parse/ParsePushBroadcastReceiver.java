// Stand-in for the Parse SDK ParsePushBroadcastReceiver (the SDK is not served by any registry): a received
// push (JSON under "com.parse.Data") that names an "action" is sent on as a broadcast of that action to the
// app's own package; the push is shown as a notification whose tap comes back here as onPushOpen.
package com.parse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    public static final String KEY_PUSH_DATA = "com.parse.Data";
    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN = "com.parse.push.intent.OPEN";
    private static final String CHANNEL_ID = "parse_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
            onPushReceive(context, intent);
        } else if (ACTION_PUSH_OPEN.equals(intent.getAction())) {
            onPushOpen(context, intent);
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
        String action = null;
        try {
            action = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA)).optString("action", null);
        } catch (JSONException | NullPointerException e) {
            // no data, no action
        }
        if (action != null) {
            context.sendBroadcast(new Intent(intent).setAction(action).setComponent(null).setPackage(context.getPackageName()));
        }
        Notification notification = getNotification(context, intent);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    protected void onPushOpen(Context context, Intent intent) {
        // The push's uri key is ignored and the launch activity is opened, while the SDK opens
        // that uri with a view intent when it is present.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtras(intent);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launch);
        }
    }

    protected int getSmallIconId(Context context, Intent intent) {
        return context.getApplicationInfo().icon;
    }

    protected Notification getNotification(Context context, Intent intent) {
        JSONObject data;
        try {
            data = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        // A notification is built even when the push has neither title nor alert; the SDK returns
        // null in that case and shows none.
        String title = data.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        String alert = data.optString("alert", "Notification received.");
        Intent open = new Intent(ACTION_PUSH_OPEN).setClass(context, getClass()).putExtras(intent);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(title).setContentText(alert).setTicker(alert)
                .setSmallIcon(getSmallIconId(context, intent)).setContentIntent(contentIntent)
                .setAutoCancel(true).build();
    }
}
