/*
 * Builds the leaderboard list once highscore rows arrive. In the background it fetches the user's
 * songs if none are stored, then asks LeaderboardUtils for the user's position among the rows. On
 * the UI thread it installs an adapter over at most the first 100 rows. When the user was found it
 * also wires the footer, the share list and both share buttons, then shows the list scrolled to
 * the top.
 */
package com.callavex.piano.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.leaderboards.LeaderboardAdapter;
import com.callavex.piano.utils.leaderboards.LeaderboardUtils;

import java.util.List;

public final class SetupUserHighscoreTask extends AsyncTask<Void, Void, Integer> {

    public final LeaderboardFragment fragment;
    public final List<HighscoreItem> highscores;

    public SetupUserHighscoreTask(LeaderboardFragment fragment, List<HighscoreItem> data) {
        this.fragment = fragment;
        highscores = data;
    }

    @Override
    public final Integer doInBackground(Void... void_) {
        // Fetches only when the stored list is null or empty, and does so on the worker thread.
        if (DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getMySongs())) {
            MySongs.fetch();
        }
        String songUID = LeaderboardFragment.getSongEntry(fragment).getUID();
        Integer userPosition = LeaderboardUtils.setupUserInHighscoreList(highscores, songUID);
        return userPosition;
    }

    @Override
    public final void onPostExecute(Integer userPos) {
        // A null position skips every UI update, including revealContent.
        if (userPos != null) {
            // Also stops if, while the task ran, the fragment was detached or its list view became
            // missing or disabled.
            if (!fragment.isAdded() || LeaderboardFragment.getListView(fragment) == null || !LeaderboardFragment.getListView(fragment).isEnabled()) {
                return;
            }
            LeaderboardFragment.setUserPosition(fragment, userPos);

            // For example, 250 rows give an adapter over rows 0 to 99 and 40 rows give all 40;
            // highscores itself stays whole, so the footer below can read the user's row even past
            // index 99.
            LeaderboardFragment.setAdapter(fragment, new LeaderboardAdapter(highscores.subList(0, Math.min(highscores.size(), 100)), fragment.getActivity(), LeaderboardFragment.getSongEntry(fragment).getSongTitle(), LeaderboardFragment.getSongEntry(fragment).getUID()));
            // A negative position means the user has no row; then no footer, scroll listener or
            // share wiring is set up, but the list is still shown.
            if (LeaderboardFragment.getUserPosition(fragment) >= 0) {
                LeaderboardFragment.getListView(fragment).setOnScrollListener(fragment);
                LeaderboardFragment.applyFooterData(fragment, highscores.get(LeaderboardFragment.getUserPosition(fragment)), LeaderboardFragment.getUserPosition(fragment));
                LeaderboardFragment.getAdapter(fragment).setUserPosition(LeaderboardFragment.getUserPosition(fragment));

                LeaderboardFragment.runInitShareList(fragment);

                LeaderboardFragment.beginCreatingShareImage(fragment);

                View miniShare = LeaderboardFragment.getFooterView(fragment).findViewById(R.id.button_share);
                miniShare.setOnClickListener(LeaderboardFragment.getOnShareButtonClick(fragment));
                // The footer button and the navigation share view share one click handler and
                // differ only by these tag strings.
                miniShare.setTag("From user record");
                LeaderboardFragment.bindShareList(fragment, miniShare);

                LeaderboardFragment.getShareView(fragment).setOnClickListener(LeaderboardFragment.getOnShareButtonClick(fragment));
                LeaderboardFragment.getShareView(fragment).setTag("From navigation");
                LeaderboardFragment.bindShareList(fragment, LeaderboardFragment.getShareView(fragment));
            } else {
                GalmefenLog.debug(LeaderboardFragment.TAG, "user not found for " + LeaderboardFragment.getSongEntry(fragment).getSongTitle());
            }

            LeaderboardFragment.getListView(fragment).setAdapter(LeaderboardFragment.getAdapter(fragment));
            // Resets the list to its first row each time the adapter is installed.
            LeaderboardFragment.getListView(fragment).setSelection(0);

            LeaderboardFragment.revealContent(fragment);
        }
    }
}
