/*
 * Builds a songbook screen in which each named songbook entry from settings becomes both a section
 * of one shared RecyclerView and a page of a ViewPager with sliding tabs. Sections and pages share
 * the same index. On each page change, the single RecyclerView is moved into that page's container
 * and scrolled to the matching section. Song clicks arrive over EventBus only while the fragment
 * is started, and are handed to a SongClickRunnable on the main looper. Static getters expose
 * private views and the adapter to helpers such as the pager adapter and scroll listener.
 */
package com.callavex.piano.features.songbook;

import app.util.TextHelpers;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.badoo.mobile.util.WeakHandler;
import com.example.android.common.view.SlidingTabLayout;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.songbook.sections.SectionedRecyclerViewAdapter;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.widgets.AnimatedViewPager;
import com.callavex.piano.utils.LoadMySongsHelper;
import com.callavex.piano.wrappers.CatalogMySongEntry;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.PlaylistSongEntry;

import songbookviews.SongbookPagerAdapter;
import songbookviews.SongbookScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSongbookFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener{

    public static final String VIEW_TAG = NewSongbookFragment.class.getSimpleName();
    /**
     * Created in onCreateView. EventBus registration happens later, in onStart, so handleSongClick
     * always finds it set.
     */
    private WeakHandler weakHandler;
    private View toolBarView;
    private SlidingTabLayout mSlidingTabs;
    private RecyclerView mRecyclerView;
    private ViewGroup mRvLayout;
    private boolean toolBarViewVisible = true;
    private AnimatedViewPager mViewPager;
    private LinearLayoutManager mLayoutManager;
    private LoadMySongsHelper mLoadMySongsHelper;

    // This adapter is used to setup the content of the recycler view
    private SectionedRecyclerViewAdapter sectionAdapter;

    // Views are either on the pager or on the recycler view. The recycler view is removed and added
    // depending on which page is showing.

    private synchronized void hideToolbar() {
    }

    private synchronized void showToolbar() {
    }



    /**
     * POSTING runs on the poster's thread. Posting with a 1 ms delay moves the work onto the main
     * looper, after the current click handling returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleSongClick(CatalogSongEntry item) {
        weakHandler.postDelayed(new SongClickRunnable(this, item), 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        weakHandler = new WeakHandler(Looper.getMainLooper());

        // Looked up in the hosting activity, not in rootView, so the fragment must be attached
        // here.
        toolBarView = getActivity().findViewById(R.id.toolbar_actionbar);
        mLoadMySongsHelper = new LoadMySongsHelper(null, 10);

        final View rootView;
        rootView = inflater.inflate(R.layout.new_songbook_fragment_layout, container, false);

        GalmefenSettings.getInstance().getSongsByUid().keySet();
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // The keys of this map decide which sections and pages exist, and their order is the map's
        // key iteration order.
        Map<String, String> namesMap = GalmefenSettings.getInstance().getSongbookEntriesNames();

        PlaylistEntry[] songbookEntries = GalmefenSettings.getInstance().getSongbookEntries();

        // Indexes playlists by uid so each name key can find its songs. A later entry with the
        // same uid replaces an earlier one.
        Map<String, PlaylistEntry> songbookEntriesMap = new HashMap<>();
        for (PlaylistEntry playlistEntry: songbookEntries) {
            songbookEntriesMap.put(playlistEntry.getUid(),playlistEntry);
        }

        // Serves both as the section tag and as the page number.
        int sectionsCount = 0;


        for (String key : namesMap.keySet()) {
            List<String> songs1 = new ArrayList<>();

            // "MY_SONGS" (any case) takes songs from the locally played list, sorted by last play
            // date with the newest first, because second is compared to first.
            if(key.equalsIgnoreCase("MY_SONGS")){
                List<CatalogMySongEntry> catalogMySongs = mLoadMySongsHelper.load();
                Collections.sort(catalogMySongs, (first, second) -> second.getlastplayDate().compareTo(first.getlastplayDate()));
                for(CatalogMySongEntry mysongEntry : catalogMySongs){
                    songs1.add(mysongEntry.getCatalogSongEntry().getUID());
                }

            } else {
                // Every other key must equal a songbook entry uid; otherwise get returns null and
                // this call throws.
                PlaylistSongEntry[] playlistSongs = songbookEntriesMap.get(key).getPlayListSongEntries();

               for(PlaylistSongEntry playlistSongEntry: playlistSongs){
                    songs1.add((playlistSongEntry.getUid()));
                }

            }

            String title =  namesMap.get(key);

            PlaylistSection playlistSection = new PlaylistSection(sectionsCount, key,title, songs1);
            // The tag is built from sectionsCount, and onPageSelected looks sections up with "" +
            // position, so both must give the same string for a page to find its section.
            sectionAdapter.addSection(TextHelpers.concatInt(sectionsCount, ""), playlistSection);
            sectionsCount++;
        }

        mViewPager = (AnimatedViewPager) rootView.findViewById(R.id.new_songbook_pager);
        mViewPager.setTransitionEffect(AnimatedViewPager.TransitionEffect.Standard);

        // Passes the last section index, e.g. 3 sections give 2. With no names it passes -1.
        SongbookPagerAdapter pagerAdapter = new SongbookPagerAdapter(this, sectionsCount - 1);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageMargin(3);
        mViewPager.setFadeEnabled(false);
        mViewPager.setScrollDurationFactor(1.0);

        // This fragment's onPageSelected moves the shared list into the new page.
        mViewPager.addOnPageChangeListener(this);

        mSlidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        mSlidingTabs.setViewPager(mViewPager);


        // new songbook recycler view fragment inflate
        mRvLayout = (ViewGroup) inflater.inflate(R.layout.new_songbook_recycler_view_layout, container, false);
        // songbook recycler view inflate
        mRecyclerView = mRvLayout.findViewById(R.id.new_songbook_recycler_view);

        // The RecyclerView starts inside mRvLayout, which is never added to rootView. It only
        // becomes visible once onPageSelected moves it into a page.
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // One adapter holds every section, so each page shows the same list, scrolled to its own
        // section.
        mRecyclerView.setAdapter(sectionAdapter);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        SongbookScrollListener scrollListener = new SongbookScrollListener(this);

        // Customized scroll listener
        mRecyclerView.addOnScrollListener(scrollListener);
        // Runs a TaskRunnable for this fragment on the main looper half a second after the view is
        // built.
        weakHandler.postDelayed(new TaskRunnable(this, 13), 500L);

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }


    public static AnimatedViewPager getViewPagerOf(NewSongbookFragment songbookFragment)  {
        return songbookFragment.mViewPager;
    }

    public static SlidingTabLayout getSlidingTabsOf(NewSongbookFragment songbookFragment){
        return songbookFragment.mSlidingTabs;
    }

    public static SectionedRecyclerViewAdapter getAdapterOf(NewSongbookFragment songbookFragment){
        return songbookFragment.sectionAdapter;
    }

    public static LinearLayoutManager getLayoutManagerOf (NewSongbookFragment songbookFragment){
        return songbookFragment.mLayoutManager;
    }

    public static void hideToolbarOf(NewSongbookFragment songbookFragment){
        songbookFragment.hideToolbar();
    }

    public static void showToolbarOf(NewSongbookFragment songbookFragment){
        songbookFragment.showToolbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A view can have only one parent, so it must be detached from mRvLayout or the previous
        // page first; addView would throw otherwise.
        if(mRecyclerView.getParent() != null) {
            ((ViewGroup)mRecyclerView.getParent()).removeView(mRecyclerView);
        }

        // Page containers are found by tag, e.g. page 2 is "v2". If the pager has not created that
        // page yet, the list stays detached.
        ViewGroup thisPageContainer = mViewPager.findViewWithTag("v"+position);

        if(thisPageContainer!=null) {
            thisPageContainer.addView(mRecyclerView);
        }

        int pos = sectionAdapter.getSectionPosition("" + position);
        // Puts the section's first row at the top, and the offset of -30 moves it 30 pixels
        // further up.
        mLayoutManager.scrollToPositionWithOffset(pos, -30);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so clicks are handled only while
        // started. The isRegistered checks avoid EventBus's error on double registration.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
