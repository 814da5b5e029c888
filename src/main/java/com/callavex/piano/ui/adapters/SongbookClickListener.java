/*
 * Opens leaderboards for a tapped score view: it reads the song UID from the view tag, logs an
 * analytics event and broadcasts an intent with that UID through the adapter's activity.
 */
package com.callavex.piano.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class SongbookClickListener implements View.OnClickListener {
    public final SongbookSongAdapter adapter;

    public SongbookClickListener(SongbookSongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String songUid = (String) view.getTag();
        // Score views cleared by the adapter have a null tag, so taps on them are ignored.
        if(songUid != null) {

            // analytics
            AnalyticsWrapper.getAnalytics().trackEvent("My Songs", "Song clicked", songUid, 0L);

            Intent intent = new Intent("show_leaderboards_action");
            SongbookSongAdapter.getActivity(this.adapter).sendBroadcast(intent.putExtra("key_song_uid", songUid));
        }
    }
}
