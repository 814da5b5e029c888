/*
 * Debug drawer button that toggles the announcement fragment: after closing the drawer if it is
 * open, it adds the fragment when the activity reports none and removes it otherwise.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class AnnouncementToggleListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public AnnouncementToggleListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        // A null fragment means none is currently shown.
        if (MainActivity.getAnnouncementFragment(activity) == null) {
            activity.addAnnouncementFragment();
        } else {
            activity.removeAnnouncementFragment();
        }
    }
}
