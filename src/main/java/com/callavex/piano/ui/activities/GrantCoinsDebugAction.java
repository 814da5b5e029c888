/*
 * Debug-drawer button that closes the drawer if it is open, then immediately posts a grant-coins
 * notification through the system NotificationManager.
 */
package com.callavex.piano.ui.activities;

import android.app.Notification;
import android.app.NotificationManager;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.pushnotifications.GrantCoinsNotification;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class GrantCoinsDebugAction
implements ButtonAction.Listener
{

    public final MainActivity activity;

    public GrantCoinsDebugAction(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDebugDrawer(activity).isDrawerOpen()) {
            MainActivity.getDebugDrawer(activity).closeDrawer();
        }
        // "notification" is the value of Context.NOTIFICATION_SERVICE. The application context is
        // used here, not the activity.
        final NotificationManager notificationManager =
                (NotificationManager) (GalmefenApplication.getInstance().getApplicationContext()
                        .getSystemService("notification"));
        // Debug only: builds a grant-coins notification with the amount 99 and posts it under id
        // GRANT_COINS_NOTIFICATION_ID. Posting again with the same id replaces the earlier
        // notification.
        final GrantCoinsNotification notif = GrantCoinsNotification.create(99);
        // The builder receives the activity. The notify call below posts the returned
        // Notification.
        final Notification
            notification = NotificationsHelper.createAndPushGrantCoinsNotification(activity, notif);
        notificationManager.notify(NotificationsHelper.GRANT_COINS_NOTIFICATION_ID, notification);
    }
}
