/*
 * Drawer action that opens the account screen for the held MainActivity, then logs a Drawer
 * analytics event and tells the activity's nav drawer tracker that sign-in was clicked.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class AccountShareAction implements ShareItem.Action {
    public final MainActivity activity;

    public AccountShareAction(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void execute() {
        MainActivity.openAccount(activity);
        AnalyticsWrapper.getAnalytics().trackEvent("Drawer", "Account clicked clicked", "", 0L);
        MainActivity.getNavDrawerTracker(activity).navDrawerSignInClicked();
    }
}
