/*
 * Debug drawer button that toggles the TOU onboarding fragment on MainActivity, closing the drawer
 * first if it is open.
 */
package com.callavex.piano.ui.activities;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class TouToggleListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public TouToggleListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        // The current fragment state is compared with == to the TOU-displayed state; a match
        // removes the fragment, and any other state adds it.
        if (MainActivity.getCurrentFragmentState(activity) == MainActivity.getTouDisplayedState(activity)) {
            activity.removeTOUOnboardingFragment();
        } else {
            activity.addTOUOnboardingFragment();
        }
    }
}
