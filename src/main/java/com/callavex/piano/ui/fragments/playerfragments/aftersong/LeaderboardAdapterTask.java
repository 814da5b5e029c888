/*
 * Builds the after-song leaderboard list off the UI thread. It first loads the user's songs if
 * none are cached, then locates the user in the given entries and returns their position. Back on
 * the UI thread it trims the entries to a window ending near that position, installs a new
 * adapter, fills the user data, scrolls to the top and shows the content. The result is dropped if
 * the position is null, or if the fragment is detached or its list view is missing or disabled.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.AsyncTask;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.leaderboards.LeaderboardUtils;

import java.util.List;

public final class LeaderboardAdapterTask extends AsyncTask {

    public final LeaderboardAfterSongFragment fragment;
    public final List entries;

    public LeaderboardAdapterTask(LeaderboardAfterSongFragment leaderboardAfterSongFragment, List list) {
        this.fragment = leaderboardAfterSongFragment;
        this.entries = list;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Songs are fetched only when the cached list is null or empty, and the fetch runs on this
        // background thread.
        if (DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getMySongs())) {
            MySongs.fetch();
        }
        String songUid = LeaderboardAfterSongFragment.getSongUid(this.fragment);
        return LeaderboardUtils.setupUserInHighscoreList(this.entries, songUid);
    }

    @Override
    public final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        if (num != null) {
            LeaderboardAfterSongFragment fragment = this.fragment;
            if (fragment.isAdded() && LeaderboardAfterSongFragment.getListView(fragment) != null && LeaderboardAfterSongFragment.getListView(fragment).isEnabled()) {
                LeaderboardAfterSongFragment.setUserPosition(fragment, num.intValue());
                // Show at least 4 rows, up to the user's row; 100 rows when the user is not ranked in range
                int min;
                // Position 10 keeps 11 rows, position 2 keeps 4, and position 0 or 150 keeps 100;
                // subList is further capped by the list size.
                if (LeaderboardAfterSongFragment.getUserPosition(fragment) <= 0 || LeaderboardAfterSongFragment.getUserPosition(fragment) >= 100) {
                    min = 100;
                } else {
                    min = LeaderboardAfterSongFragment.getUserPosition(fragment) + 1;
                    if (min <= 4) {
                        min = 4;
                    }
                }
                List list = this.entries;
                // subList is a view over entries, so the adapter shares the backing list, while
                // callInitUserData gets the full list.
                LeaderboardAfterSongFragment.setAdapter(fragment, new AfterSongLeaderboardAdapter(list.subList(0, Math.min(list.size(), min)), fragment.getActivity(), LeaderboardAfterSongFragment.getSongName(fragment), LeaderboardAfterSongFragment.getSongUid(fragment)));
                LeaderboardAfterSongFragment.callInitUserData(fragment, list);
                LeaderboardAfterSongFragment.getListView(fragment).setAdapter(LeaderboardAfterSongFragment.getAdapter(fragment));
                // Selection 0 scrolls to the top, not to the user's row.
                LeaderboardAfterSongFragment.getListView(fragment).setSelection(0);
                LeaderboardAfterSongFragment.markContentLoaded(fragment);
                LeaderboardAfterSongFragment.callShowContent(fragment);
            }
        }
    }
}
