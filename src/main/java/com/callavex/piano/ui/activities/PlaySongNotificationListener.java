/*
 * Debug drawer button that posts a sample play-song notification. It closes the drawer if it is
 * open and builds a PlaySongNotification for one fixed song, looked up by UID in the activity's
 * song manager. NotificationsHelper turns that into a system Notification using the application
 * instance. The button then clears all of the app's current notifications, posts the new one and
 * shows a toast.
 */
package com.callavex.piano.ui.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.callavex.piano.wrappers.pushnotifications.PlaySongNotification;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class PlaySongNotificationListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public PlaySongNotificationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        //build the notification
        final PlaySongNotification playSongNotification = PlaySongNotification.create(
                MainActivity.getSongManager(activity).getSongByUID("breathin_8q6kn"),
                "New song in Galmefen Piano - ‘Breathin’ by Ariana Grande!! ", null, null);
        final Notification notification = NotificationsHelper.createPlaySongNotification(GalmefenApplication.getInstance(), playSongNotification);

        //post the notification
        final NotificationManager notificationManager = (NotificationManager) GalmefenApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll may throw SecurityException; if it does, the error is logged under
        // MainActivity's tag and the notify call below still runs.
        try {
            notificationManager.cancelAll();
        } catch (SecurityException e) {
            GalmefenLog.error(MainActivity.getTag(), e);
        }
        // Uses the fixed id PLAY_SONG_NOTIFICATION_ID, so each click replaces the previous sample notification.
        notificationManager.notify(NotificationsHelper.PLAY_SONG_NOTIFICATION_ID, notification);

        //toast to say we have sent it
        String message = "Play Song notification sent";
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
    }
}
