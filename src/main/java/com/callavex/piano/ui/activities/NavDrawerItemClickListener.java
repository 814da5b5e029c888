package com.callavex.piano.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for MainActivity Drawer clicks
 */
public final class NavDrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public NavDrawerItemClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int currentItem = MainActivity.getNavAdapter(activity).getCurrentItem();
        // A tap on the already selected item skips reselection and does not execute it again.
        if (currentItem != position) {
            // The current item is unselected, current becomes previous, and the tapped
            // position is selected. For example, previous 1, current 2, tap 3 ends with previous 2
            // and current 3.
            MainActivity.getNavAdapter(activity).getItem(currentItem).setSelected(false);
            MainActivity.getNavAdapter(activity).setPreviousItem(currentItem);
            MainActivity.getNavAdapter(activity).getItem(position).setSelected(true);
            MainActivity.getNavAdapter(activity).notifyDataSetChanged();
            MainActivity.getNavAdapter(activity).setCurrentItem(position);
            // The item runs only after the adapter state is updated.
            MainActivity.getNavAdapter(activity).getItem(position).execute();
        }
        // Overlays are hidden on every tap, including a repeat tap.
        MainActivity.hideOverlays(activity);
    }
}
