/*
 * Drawer action that shows the invite friends fragment on the held MainActivity, then sends a
 * Drawer analytics event and reports the invite friends click to the nav drawer tracker.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class InviteFriendsShareAction implements ShareItem.Action {
    public final MainActivity activity;

    public InviteFriendsShareAction(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void execute() {
        MainActivity.showInviteFriendsFragment(activity);
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer", "Help clicked", "", 0L);
        MainActivity.getNavDrawerTracker(activity).navDrawerInviteFriendsClicked();
    }
}
