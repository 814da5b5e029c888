/*
 * Serves the after-song pages to a pager by index from the list given to the constructor. The list
 * is kept by reference, not copied, so the count and order follow the caller's list.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AftersongPagerAdapter extends FragmentPagerAdapter {


    private final List<BaseAfterSongFragment> pages;

    public AftersongPagerAdapter(FragmentManager fm, List<BaseAfterSongFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public BaseAfterSongFragment getItem(int position) {
        return pages.get(position);
    }


    @Override
    public int getCount() {
        return pages.size();
    }
}
