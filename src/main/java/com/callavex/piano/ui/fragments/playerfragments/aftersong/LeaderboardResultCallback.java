/*
 * Passes a fetched leaderboard list to the fragment only when no error was reported, the activity
 * exists and is not finishing, and the list view exists; otherwise the result is dropped.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;

import com.callavex.piano.utils.ResultCallback;

import java.util.List;

public final class LeaderboardResultCallback implements ResultCallback {

    public final LeaderboardAfterSongFragment fragment;

    public LeaderboardResultCallback(LeaderboardAfterSongFragment leaderboardAfterSongFragment) {
        this.fragment = leaderboardAfterSongFragment;
    }

    @Override
    public final void done(Object obj, Throwable th) {
        // The cast comes before the error check, so obj must be a List or null even on failure.
        List list = (List) obj;
        LeaderboardAfterSongFragment fragment = this.fragment;
        Activity activity = fragment.activity;
        if (activity != null && !activity.isFinishing() && th == null && LeaderboardAfterSongFragment.getListView(fragment) != null) {
            LeaderboardAfterSongFragment.callOnDataReceived(fragment, list);
        }
    }
}
