/*
 * Debug drawer switch listener that only shows a short toast saying whether the ads banner switch
 * was turned on or off; it changes no other state itself.
 */
package com.callavex.piano.ui.activities;

import android.widget.Toast;

import com.callavex.piano.ui.uiutils.UiUtils;

import io.palaima.debugdrawer.actions.SwitchAction;

public final class AdsBannerSwitchListener implements SwitchAction.Listener {
    public final MainActivity activity;

    public AdsBannerSwitchListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(boolean newValue) {
        String message = "Ads Banner " + (newValue ? "Enabled" : "Disabled");
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
    }
}
