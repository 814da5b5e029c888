/*
 * Backs the navigation drawer list with DrawerItem objects, each of which builds its own row view.
 * Position constants name the fixed drawer slots, and the adapter records the current and previous
 * selection for callers. For subscribed users the final item is left out of the count, which hides
 * it from the list.
 */
package com.callavex.piano.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callavex.piano.ui.drawer.DrawerItem;
import com.callavex.piano.ui.drawer.DrawerItemResetImage;
import com.callavex.piano.user.SubscriptionsHelperBase;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

    public static final String UPDATE_DRAWER = "update_navigation_drawer_action";

    public static final int ACCOUNT_POSITION = 0;
    public static final int SONGBOOK_POSITION = 1;
    public static final int MY_SONGS_POSITION = 2;
    public static final int HELP_POSITION = 3;
    public static final int INVITE_A_FRIEND = 4;
    public static final int SETTINGS_POSITION = 5;
    public static final int UPGRADE_TO_VIP_POSITION = 6;

    private List<DrawerItem> categories;

    private int currentItem = SONGBOOK_POSITION;
    private int previousItem = SONGBOOK_POSITION;

    private Activity activity;

    public DrawerAdapter(List<DrawerItem> items, Activity activity) {
        this.activity = activity;
        this.categories = items;
    }

    @Override
    public int getCount() {
        // With a subscription the last entry is dropped: 7 items give a count of 6, which removes
        // index 6, the value of UPGRADE_TO_VIP_POSITION. A one-item list keeps its single row, and
        // an empty list yields 0.
        if (SubscriptionsHelperBase.hasSubscription()) {
            return (categories.size() - 1 < 1) ? categories.size() : categories.size() - 1;
        }
        return categories.size();
    }

    @Override
    public DrawerItem getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * convertView is ignored; each call has the item build its row from the activity's inflater.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = getItem(position);
        return item.getView(activity.getLayoutInflater());
    }

    /**
     * Any exception while reading the item, such as from an out-of-range position, leaves the row
     * disabled instead of propagating.
     */
    @Override
    public boolean isEnabled(int position) {
        boolean result = false;
        try {
            result = getItem(position).isEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getPreviousItem() {
        return previousItem;
    }

    /**
     * Runs the reset visitor over every item, including one hidden by getCount, and then redraws.
     */
    public void resetUsersImage() {
        DrawerItemResetImage visitor = new DrawerItemResetImage();
        for (DrawerItem item : categories) {
            item.accept(visitor);
        }
        notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
    }

    public void setPreviousItem(int item) {
        previousItem = item;
    }

}
