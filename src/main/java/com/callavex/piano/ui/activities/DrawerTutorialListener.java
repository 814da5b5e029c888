/*
 * Debug drawer button that closes the drawer if it is open and starts GameActivity with the
 * "Tutorial" extra set, sliding in from the right.
 */
package com.callavex.piano.ui.activities;

import android.content.Intent;

import com.callavex.piano.R;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class DrawerTutorialListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public DrawerTutorialListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen())
            MainActivity.getDrawerLayout(activity).closeDrawer();
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("Tutorial", true);
        // Started for a result, so the outcome comes back to MainActivity's onActivityResult under
        // request code 1013.
        activity.startActivityForResult(intent, 1013);
        // Called right after starting the activity so that it applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
