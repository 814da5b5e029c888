/*
 * Adapts the shared leaderboard list to the after-song screen by keeping LeaderboardAdapter's
 * constructor and supplying an after-song row layout, a one-based rank for the user's footer, and
 * a fixed highlight colour for the user's own row.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.content.Context;
import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.leaderboards.LeaderboardAdapter;

import java.util.List;

public class AfterSongLeaderboardAdapter extends LeaderboardAdapter {

    public AfterSongLeaderboardAdapter(List<HighscoreItem> itemList, Context context, String currentTab, String time){
        super(itemList,context, currentTab, time);
    }
    @Override
    public int getLeaderboardListItem() {
        return R.layout.leaderboard_aftersong_list_item;
    }
    @Override
    public String getUserFooterRankText(int position) {
        return String.valueOf(position+1); // position +1 to display rank (instead of index)
    }
    @Override
    public void userItemBackground(View row) {
        // The colour comes from the application instance's resources, not the context passed to
        // the constructor.
        row.setBackgroundColor(GalmefenApplication.getInstance().getResources().getColor(R.color.leaderboard_user_background));
    }
}
