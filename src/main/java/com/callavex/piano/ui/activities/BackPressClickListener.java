/*
 * Routes a view click to the activity's own onBackPressed, which is the same handler the system
 * Back key reaches.
 */
package com.callavex.piano.ui.activities;

import android.view.View;

/**
 *
 * On backpress action handler
 */
public final class BackPressClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackPressClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
