/*
 * Opens the VIP subscribe screen when Add Coins is tapped, after first hiding the activity's
 * overlays. The tap is then recorded twice, once as an analytics event and once through the main
 * presenter's songbook balance call.
 */
package com.callavex.piano.ui.activities;

import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * On Add Coins click
 */
public final class AddCoinsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AddCoinsClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.hideOverlays(activity);
        activity.showBecomeVipFragment(R.id.vip_subscribe_title);
        // The event carries an empty label and the value 0.
        AnalyticsWrapper.getAnalytics().trackEvent("Navigation bar",
                "Add coins clicked", "", 0L);
        MainActivity.getMainPresenter(activity).songBookBalanceClicked();
    }
}
