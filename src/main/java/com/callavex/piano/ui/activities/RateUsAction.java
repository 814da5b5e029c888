/*
 * Drawer entry action that opens the app's marketplace page through the application instance and
 * logs the tap. It holds no reference to any activity.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RateUsAction implements ShareItem.Action {
    @Override
    public final void execute() {
        GalmefenApplication.openMarketPlacePage(GalmefenApplication.getInstance());
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer",
                "Rate us clicked", "", 0L);
    }
}
