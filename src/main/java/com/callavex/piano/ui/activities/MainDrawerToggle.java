/*
 * Drawer toggle that keeps the options menu and the toolbar indicator in step with the drawer and
 * reports each open and close to the main presenter. When the drawer closes while the songbook
 * entry is current, the songbook is also refreshed.
 */
package com.callavex.piano.ui.activities;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.callavex.piano.bi.events.BI;

/**
 * On CallBack in MainActivity
 */
public final class MainDrawerToggle extends ActionBarDrawerToggle {
    /**
     * Every callback acts on this activity. The second activity argument is passed only to the
     * superclass.
     */
    public final MainActivity activity;

    public MainDrawerToggle(MainActivity activity, MainActivity activity1, DrawerLayout drawer, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity1, drawer, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // The options menu is rebuilt and the toggle icon is resynced after each state change, so
        // both match the closed drawer.
        activity.invalidateOptionsMenu();
        syncState();
        // Item 4 is the song book entry of the drawer
        if (MainActivity.getNavAdapter(activity).getCurrentItem() == 4) {
            MainActivity.refreshSongbook(activity);
        }
        MainActivity.getMainPresenter(activity).navDrawerClosed();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu();
        syncState();
        // The BI context is set to the nav drawer before the display and the songbook click are
        // reported.
        MainActivity.getMainPresenter(activity).biContext(BI.ContextField.NAV_DRAWER);
        MainActivity.getMainPresenter(activity).navDrawerDisplayed(null);
        MainActivity.getMainPresenter(activity).songBookNavDrawerClicked();
    }
}
