/*
 * Debug drawer button that closes the drawer if it is open, fires the song-played action through
 * ExternalDataReceiver and confirms with a short toast.
 */
package com.callavex.piano.ui.activities;

import android.widget.Toast;

import com.callavex.piano.ui.iap.ExternalDataReceiver;
import com.callavex.piano.ui.uiutils.UiUtils;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class SendSongPlayedListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public SendSongPlayedListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        // This is a static call that takes nothing from the activity; the activity is used here
        // only to close the drawer and show the toast.
        ExternalDataReceiver.sendSongPlayedAction();
        String message = "Song Played sent";
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
    }
}
