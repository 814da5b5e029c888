/*
 * Debug drawer button that closes the drawer if it is open and shows a new RewardSongPopup dialog
 * through the activity's support fragment manager.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.ui.fragments.RewardSongPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class RewardSongListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public RewardSongListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        //Show Reward Song popup
        final RewardSongPopup fragment = new RewardSongPopup();
        // Each click creates a new instance, and the "rewardFragmentTag" tag lets the fragment
        // manager find this popup later.
        fragment.show(activity.getSupportFragmentManager(), "rewardFragmentTag");
    }
}
