/*
 * Handles a tap on a song row whose view tag holds the song UID: it logs an analytics event, then
 * broadcasts a show-leaderboards intent carrying that UID through the adapter's activity.
 */
package com.callavex.piano.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class MySongsClickListener implements View.OnClickListener {
    public final MySongsAdapter adapter;

    public MySongsClickListener(MySongsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String songUid = (String) view.getTag();
        // Views with no UID tag are ignored.
        if(songUid != null) {

            // analytics
            AnalyticsWrapper.getAnalytics().trackEvent("My Songs", "Song clicked", songUid, 0L);

            Intent intent = new Intent("show_leaderboards_action");
            MySongsAdapter.getActivity(this.adapter).sendBroadcast(intent.putExtra("key_song_uid", songUid));
        }
    }
}
