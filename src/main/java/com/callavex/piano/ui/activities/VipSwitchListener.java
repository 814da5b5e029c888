/*
 * Debug drawer switch that toasts whether acting as VIP is on or off and passes the new value to
 * the song manager's setPreRollsEnabled, so switching it on enables pre-rolls.
 */
package com.callavex.piano.ui.activities;

import android.widget.Toast;

import com.callavex.piano.ui.uiutils.UiUtils;

import io.palaima.debugdrawer.actions.SwitchAction;

public final class VipSwitchListener implements SwitchAction.Listener {
    public final MainActivity activity;

    public VipSwitchListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(boolean newValue) {
        String message = "Act as VIP " + (newValue ? "Enabled" : "Disabled");
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
        MainActivity.getSongManager(activity).setPreRollsEnabled(newValue);
    }
}
