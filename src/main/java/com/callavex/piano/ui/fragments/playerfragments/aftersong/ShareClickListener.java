/*
 * Records a share click on the leaderboard screen, using the clicked view's tag as the label; any
 * failure, including a tag that is not a String, is only printed.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.View;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class ShareClickListener implements View.OnClickListener {

    public ShareClickListener() {
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard screen", "Share clicked", (String) view.getTag(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
