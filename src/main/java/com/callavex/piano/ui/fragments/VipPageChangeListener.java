/*
 * Shows the VIP encouragement once, the first time a non-VIP user lands on the pager page whose id
 * is "vip". Before posting the event, it records in settings that the encouragement ran.
 */
package com.callavex.piano.ui.fragments;

import androidx.viewpager.widget.ViewPager;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.popups.PopupType;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.PagerAdapter;

import org.greenrobot.eventbus.EventBus;

public final class VipPageChangeListener implements ViewPager.OnPageChangeListener {

    public final PagerAdapter adapter;

    public VipPageChangeListener(final PagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        final PagerAdapter.Page page = adapter.getPageAt(position);
        // All three must hold: not VIP, never encouraged before, and a page id matching "vip"
        // ignoring case.
        if (!GalmefenSettings.getInstance().isVip()
            && !GalmefenSettings.getInstance().wasVipEncouraged()
            && page.getId().equalsIgnoreCase("vip")) {
            // The flag is set first, so later selections of the VIP page fail the check above and
            // the popup is not repeated.
            GalmefenSettings.getInstance().setVipWasEncouraged(true);
            // The ENCOURAGEVIP run count and its last-run time are updated before the event is
            // posted.
            GalmefenSettings.getInstance().increaseRunCountFromSongbook(PopupType.ENCOURAGEVIP);
            GalmefenSettings.getInstance().setLastTimeLastPopupRan(PopupType.ENCOURAGEVIP);
            EventBus.getDefault().post(new MainActivity.EncourageVipEvent(true));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

}
