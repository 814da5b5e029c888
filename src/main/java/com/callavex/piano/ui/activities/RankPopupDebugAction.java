/*
 * Debug-drawer button that closes the drawer if it is open, then shows the logged-in rank popup
 * filled with fixed sample values: a title, a song id, rank 0 and a source name.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class RankPopupDebugAction implements ButtonAction.Listener {

    public final MainActivity activity;

    public RankPopupDebugAction(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDebugDrawer(activity).isDrawerOpen()) {
            MainActivity.getDebugDrawer(activity).closeDrawer();
        }
        activity.showRankLoggedInPopup("Song Name", "songId", 0, "From name");
    }
}
