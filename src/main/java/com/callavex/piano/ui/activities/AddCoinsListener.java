/*
 * Debug drawer button that closes the drawer if it is open, credits 100 coins under the
 * "debugOption" source, posts a CoinsEarnedEvent so subscribers refresh, and confirms with a short
 * toast.
 */
package com.callavex.piano.ui.activities;

import android.widget.Toast;

import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.user.BalanceHelper;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

public final class AddCoinsListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public AddCoinsListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        BalanceHelper.addCoins(100, "debugOption");
        // Posted only after addCoins, so any subscriber that reads the balance sees the credited
        // total.
        EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent());
        String message = "100 coins added";
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
    }
}
