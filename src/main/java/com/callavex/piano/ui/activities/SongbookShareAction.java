package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Drawer action that opens the songbook and records the click in analytics and the nav drawer
 * tracker.
 */
public final class SongbookShareAction implements ShareItem.Action {
    public final MainActivity activity;

    public SongbookShareAction(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void execute() {
        activity.showSongBookFragment();
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer", "Songbook clicked", "", 0L);
        MainActivity.getNavDrawerTracker(activity).navDrawerSongBookClicked();
    }
}
