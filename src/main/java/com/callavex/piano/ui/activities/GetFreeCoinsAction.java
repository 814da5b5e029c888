/*
 * Drawer entry action that shows the upgrade-to-VIP fragment, logs an analytics event and then
 * makes two presenter calls.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Get free coins in the NavDrawer.
 */
public final class GetFreeCoinsAction implements ShareItem.Action {
    public final MainActivity activity;

    public GetFreeCoinsAction(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.showUpgradeToVIPFragment();
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer",
                "Get Free Coins clicked", "", 0L);
        // Both presenter calls run on every execute, in this order: the nav-drawer upgrade first,
        // then the songbook upgrade.
        MainActivity.getMainPresenter(activity).navDrawerUpgradeVipClicked();
        MainActivity.getMainPresenter(activity).songBookUpgradeClicked();
    }
}
