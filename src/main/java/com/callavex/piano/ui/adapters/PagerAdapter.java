package com.callavex.piano.ui.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.ListFragment;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.wrappers.PlaylistEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the pages of a tabbed screen; each page brings its list fragment and its tab title, in
 * the order given to setData.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private List<Page> pages = new ArrayList<>();

    /**
     * One tab of the pager: its id (a playlist uid, or "MY_SONGS"), its title and its fragment.
     */
    public static class Page {

        private String id;
        private String title;
        private ListFragment fragment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ListFragment getFragment() {
            return fragment;
        }

        public void setFragment(ListFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The songbook playlist whose uid is this page's id; null for a page that is no playlist,
         * such as My Songs, or while the songbook is not loaded.
         */
        public PlaylistEntry getPlaylistEntry() {
            PlaylistEntry[] playlistEntries = GalmefenSettings.getInstance().getSongbookEntries();
            // Without a loaded songbook or an id, no lookup is tried.
            if (playlistEntries == null || id == null) {
                return null;
            }
            return SongbookFragment.getPlaylistEntryById(playlistEntries, id);
        }
    }

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the pages; the list is kept as given, so its order is the tab order.
     */
    public void setData(List<Page> pages) {
        // The list is kept, not copied. Changes made to it later reach the tabs only after another
        // setData or notifyDataSetChanged call.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public Page getPageAt(int position) {
        return pages.get(position);
    }

    @Override
    public ListFragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its fragment manager has no fragment for the
        // position. Otherwise instantiateItem returns the existing one, which is why this page's
        // own fragment can go unused.
        return pages.get(position).getFragment();
    }

    /**
     * A recreated screen's pager is given the fragments its fragment manager restored rather than
     * the pages' own; each page takes the fragment it shows.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds only while every fragment this adapter serves is a ListFragment.
        ListFragment fragment = (ListFragment) super.instantiateItem(container, position);
        // After this, getPageAt(position).getFragment() is the fragment on screen, not necessarily
        // the one passed in through setData.
        pages.get(position).setFragment(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
