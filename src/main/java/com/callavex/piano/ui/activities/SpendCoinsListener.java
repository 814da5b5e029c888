/*
 * Debug drawer button that closes the drawer if it is open, spends up to 100 coins under the
 * "debugOption" source, posts a CoinsEarnedEvent so subscribers refresh, and shows a toast.
 */
package com.callavex.piano.ui.activities;

import android.widget.Toast;

import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;

import io.palaima.debugdrawer.actions.ButtonAction;

import org.greenrobot.eventbus.EventBus;

public final class SpendCoinsListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public SpendCoinsListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        // The spend is capped at the current balance so it never exceeds it. A balance of 40
        // spends 40, a balance of 250 spends 100, and a balance of 0 spends 0.
        final int numCoinsToSpend = Math.min(100, (int) BalanceTableWrapper.getInstance().getCoinsBalance());
        BalanceHelper.spendCoins(numCoinsToSpend, "debugOption");
        EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent());
        String message = "100 coins spent";
        UiUtils.makeToast(activity, message, Toast.LENGTH_SHORT);
    }
}
