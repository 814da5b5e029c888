/*
 * Debug-drawer button that closes the drawer if it is open, then shows a new VipCancelPopup
 * through the activity's support fragment manager with no tag.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.ui.fragments.VipCancelPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class VipCancelDebugAction implements ButtonAction.Listener {

    public final MainActivity activity;

    public VipCancelDebugAction(final MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDebugDrawer(activity).isDrawerOpen()) {
            MainActivity.getDebugDrawer(activity).closeDrawer();
        }
        new VipCancelPopup().show(activity.getSupportFragmentManager(), null);
    }
}
