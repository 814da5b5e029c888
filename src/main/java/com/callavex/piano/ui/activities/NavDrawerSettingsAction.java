/*
 * Drawer entry action that opens the preferences activity for a result, then logs an analytics
 * event and notifies the presenter.
 */
package com.callavex.piano.ui.activities;

import android.content.Intent;

import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Settings in the NavDrawer.
 */
public final class NavDrawerSettingsAction implements ShareItem.Action {
    public final MainActivity activity;

    public NavDrawerSettingsAction(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // Because the activity is started for a result, its outcome returns to the activity's
        // onActivityResult with request code 523, which that handler has to match.
        activity.startActivityForResult(new Intent(activity, GalmefenPreferencesActivity.class), 523);
        AnalyticsWrapper.getAnalytics().trackEvent(
                "Drawer", "Settings clicked", "", 0L);
        MainActivity.getMainPresenter(activity).navDrawerSettingsClicked();
    }
}
