/*
 * Drawer action that shows the My Songs screen on the held MainActivity, then logs a Drawer
 * analytics event and reports the My Songs click to the nav drawer tracker.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class MySongsShareAction implements ShareItem.Action {
    public final MainActivity activity;

    public MySongsShareAction(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void execute() {
        MainActivity.showMySongs(activity);
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer", "Recent clicked", "", 0L);
        MainActivity.getNavDrawerTracker(activity).navDrawerMySongsClicked();
    }
}
