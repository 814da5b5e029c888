/*
 * Debug drawer button that closes the drawer when it is open and asks the activity to toggle the
 * lucky piano focus layout.
 */
package com.callavex.piano.ui.activities;

import android.view.View;

import com.callavex.piano.R;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * Lucky Piano Focus button
 */
public final class LuckyPianoFocusButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public LuckyPianoFocusButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        // The request flag is the opposite of the current state. A layout that is VISIBLE gives
        // false, and one that is INVISIBLE or GONE gives true. The layout id must resolve in the
        // activity's view tree, or the getVisibility call fails.
        boolean isVisible = activity.findViewById(R.id.lucky_piano_focus_layout).getVisibility() != View.VISIBLE;
        activity.onRequestLuckyPianoFocus(new MainActivity.LuckyPianoFocusRequest(isVisible));
    }
}
