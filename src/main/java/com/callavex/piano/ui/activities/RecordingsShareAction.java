/*
 * Drawer action that shows the help fragment on the held MainActivity, then logs a Drawer
 * analytics event and reports a help click to the nav drawer tracker.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class RecordingsShareAction implements ShareItem.Action {
    public final MainActivity activity;

    public RecordingsShareAction(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void execute() {
        MainActivity.showHelpFragment(activity);
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer", "Recordings clicked", "", 0L);
        MainActivity.getNavDrawerTracker(activity).navDrawerHelpClicked();
    }
}
