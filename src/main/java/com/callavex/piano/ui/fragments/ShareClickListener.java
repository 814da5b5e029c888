/*
 * Tracks a leaderboard share tap, using the clicked view's tag as the event label.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class ShareClickListener implements View.OnClickListener {

	@Override
	public void onClick(final View v) {
		// A tag that is not a String throws ClassCastException here, and that error is logged
		// rather than crashing the click.
		try {
			AnalyticsWrapper
					.getAnalytics()
					.trackEvent("Leaderboard screen", "Share clicked",
							(String) v.getTag(), 0L);
		} catch (final Exception err) {
			GalmefenLog.error(LeaderboardFragment.TAG, err.getMessage());
		}
	}
}
