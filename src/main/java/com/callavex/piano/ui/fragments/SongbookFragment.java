/*
 * Drives a pager of song lists. Page 0 is always My Songs, followed by one SongListFragment page
 * for each id in the settings' songbook names map that matches a songbook entry. When a page is
 * selected, the fragment updates the drawer, analytics and the BI reporter, marks the new page to
 * play from the start and tells the previous page it lost focus. EventBus events, received only
 * between onStart and onStop, jump to a playlist page or pause the current one. The last playlist
 * page shown is kept so the pager can return to it.
 */
package com.callavex.piano.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.SongbookFragmentReporter;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.PagerAdapter;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager fragment holding the "My Songs" page and the songbook playlist pages
 */

public class SongbookFragment extends PagerFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = SongbookFragment.class.getSimpleName();
    /**
     * Static, so it outlives this instance. onDetach stores mPageToRestore here, and -1 means
     * nothing is pending. onPageSelected uses it together with mChooseMySongFragment to redirect
     * to My Songs.
     */
    private static int detachedFragmentItem = -1;
    private List<PagerAdapter.Page> mPages;
    private MainActivity mParentActivity;
    /**
     * Starts at 1, the first playlist page. It is updated only when a page above 0 is selected and
     * is reapplied by onViewCreated and restoreSelectedPage.
     */
    private int mPageToRestore = 1;
    /**
     * Index of the page shown before the current selection; onPageSelected tells that page's
     * fragment it lost focus.
     */
    private int mPreviousPageIndex;
    /**
     * Keys are page ids (a playlist uid, or "MY_SONGS"), values are display titles. It is read
     * when the fragment is constructed and read again when pages are built.
     */
    private Map<String, String> mSongbookEntriesNames = GalmefenSettings.getInstance().getSongbookEntriesNames();
    private boolean mChooseMySongFragment = false;
    private SongbookFragmentReporter reporter = new SongbookFragmentReporter();

    private IOnResumeListener mOnResumeListener;

    /**
     * Carries a playlist uid over EventBus; onMessageEvent looks for the page with that id.
     */
    public static class ChoosePlaylistEvent {
        private String playlistId;

        public ChoosePlaylistEvent(String playlistId) {
            this.playlistId = playlistId;
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(String playlistId) {
            this.playlistId = playlistId;
        }

    }

    public SongbookFragment() {
    }

    /**
     * Construct the My Songs Page
     *
     * @return My Songs Page
     */
    private PagerAdapter.Page createMySongsPage() {
        // Takes the title from the names map when the map has entries, otherwise from the string
        // resource.
        PagerAdapter.Page page = new PagerAdapter.Page();
        String title;
        if (mSongbookEntriesNames != null && !mSongbookEntriesNames.isEmpty()) {
            title = mSongbookEntriesNames.get("MY_SONGS");
        } else {
            title = getString(R.string.drawer_item_my_songs);
        }
        page.setTitle(title);
        page.setId("MY_SONGS");
        MySongsFragment fragment = new MySongsFragment();
        fragment.setName(title);
        page.setFragment(fragment);
        return page;
    }

    private PagerAdapter.Page createPage(PlaylistEntry entry) {
        PagerAdapter.Page page = new PagerAdapter.Page();
        SongListFragment fragment = new SongListFragment();
        fragment.setPlayListEntry(entry);
        fragment.setName(entry.getTitle());
        // A non-null names map always wins, so the title is whatever the map holds for this uid,
        // even if that is absent.
        if (mSongbookEntriesNames != null) {
            page.setTitle(mSongbookEntriesNames.get(entry.getUid()));
        } else {
            page.setTitle(entry.getTitle());
        }
        page.setId(entry.getUid());
        page.setFragment(fragment);
        return page;
    }

    @Override
    public List<PagerAdapter.Page> getPages() {

        // Built once; later calls return the same list even if settings change afterwards.
        if (null == mPages) {

            mPages = new ArrayList<>();

            // my songs page
            mPages.add(createMySongsPage());

            // With no songbook entries, the pager holds only My Songs.
            PlaylistEntry[] playlistEntries = GalmefenSettings.getInstance().getSongbookEntries();

            if (playlistEntries != null) {
                // Indexes entries by uid; if two entries share a uid, the later one replaces the
                // earlier.
                HashMap<String, PlaylistEntry> playLists = new HashMap<>();

                for (PlaylistEntry entry : playlistEntries) {
                    playLists.put(entry.getUid(), entry);
                }

                mSongbookEntriesNames = GalmefenSettings.getInstance().getSongbookEntriesNames();

                // Page order follows the names map's key order, and entries whose uid is not a key
                // in that map get no page.
                for (String id : mSongbookEntriesNames.keySet()) {
                    if (!id.equals("MY_SONGS")) {


                        // For VIP users, ids with no entry are skipped silently, and so are
                        // entries flagged hide-for-VIP. For other users, every matched entry is
                        // added, including hide-for-VIP ones, and missing ids are logged.
                        if (GalmefenSettings.getInstance().isVip()) {
                            if (playLists.get(id) != null) {
                                if (playLists.get(id).isHideForVIP()) {
                                    continue;
                                }
                                PlaylistEntry entry = playLists.get(id);
                                if (null != entry) {
                                    GalmefenLog.debug(TAG, "Adding playlist (User is VIP): " + entry.getUid() + " / " + entry.getTitle());
                                    mPages.add(createPage(entry));
                                } else {
                                    GalmefenLog.debug(TAG, "Playlist not found (User is VIP) : " + id);
                                }
                            }
                        } else {
                            PlaylistEntry entry = playLists.get(id);
                            if (null != entry) {
                                GalmefenLog.debug(TAG, "Adding playlist: " + entry.getUid() + " / " + entry.getTitle());
                                mPages.add(createPage(entry));
                            } else {
                                GalmefenLog.debug(TAG, "Playlist not found: " + id);
                            }
                        }
                    }
                }
            }
        }
        return mPages;
    }

    @Nullable
    public static PlaylistEntry getPlaylistEntryById(PlaylistEntry[] playlistEntries, String uid) {
        for (PlaylistEntry playlistEntry : playlistEntries) {
            if (playlistEntry.getUid().equals(uid)) {
                return playlistEntry;
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_bar_title_tab_songbook);
    }

    /**
     * Handler for playlist change
     *
     * @param event message event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoosePlaylistEvent event) {
        GalmefenLog.debug(TAG, "ChoosePlaylistEvent called for playlist with ID: " + event.getPlaylistId());

        if (GalmefenSettings.getInstance().getSongbookEntries() != null) {
            // Starts at 1 so My Songs is never matched. This needs mPages to be built already.
            for (int i = 1; i < mPages.size(); i++) {
                GalmefenLog.debug(TAG, "ChoosePlaylistEvent comparing to mPage with ID: " + mPages.get(i).getId());
                if (mPages.get(i).getId().equals(event.getPlaylistId())) {
                    // Moving to page 0 first makes the animated move to i a real change of
                    // selection, even when i was already shown.
                    pager.setCurrentItem(0, false);
                    pager.setCurrentItem(i, true);
                    // The loading screen is finished only when a match is found; a missing id only
                    // logs.
                    ClearLoadingActivity.finishLoading();
                    GalmefenLog.debug(TAG, "ChoosePlaylistEvent playlist with ID : " + event.getPlaylistId() + " found at index " + i);
                    return;
                }
            }

            GalmefenLog.debug(TAG, "ChoosePlaylistEvent playlist with ID : " + event.getPlaylistId() + " not found by name: " + GalmefenSettings.getInstance().getSongbookEntriesNames().get(event.getPlaylistId()));

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewState(LuckyPianoOpened event) {
        // Tells the currently shown page's fragment that it lost focus.
        pausePreviousFragment(pager.getCurrentItem());
    }

    public void chooseMySongsFragment(boolean chooseMySongFragment) {
        if (pager != null) {
            // Stores the inverse of the argument. For example, passing false sets the flag to
            // true, so onViewCreated skips restoring a playlist page and the next selection of the
            // page saved at detach redirects to My Songs. With no pager, nothing changes.
            mChooseMySongFragment = !chooseMySongFragment;
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity, or this cast throws.
        mParentActivity = (MainActivity) context;

        super.onAttach(context);
        reporter.biContext(BI.ContextField.SONG_BOOK);
    }

    @Override
    public void onDetach() {
        detachedFragmentItem = mPageToRestore;
        super.onDetach();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * @param position The selected position
     *                 Receiving callback on selection change in the pager
     */
    @Override
    public void onPageSelected(int position) {
        // Redirect case: the page saved at the last detach was selected while a My Songs choice
        // was pending. For example, after detaching on page 3 with the flag set, selecting 3
        // clears both markers, moves to page 0 and makes 0 the new previous page.
        if (detachedFragmentItem == position && mChooseMySongFragment) {
            detachedFragmentItem = -1;
            pager.setCurrentItem(0);
            mChooseMySongFragment = false;
            providePreviewFirstItem(0);
            pausePreviousFragment(mPreviousPageIndex);
            mPreviousPageIndex = 0;
        } else {
            if (mParentActivity != null) {
                if (position == 0) {
                    // The drawer shows item 2 for My Songs and item 1 for any playlist page; only
                    // playlist pages update the page to restore.
                    mParentActivity.setDrawerPosition(2);
                    AnalyticsWrapper.getAnalytics().trackScreen("My Songs");
                } else {
                    mPageToRestore = position;
                    mParentActivity.setDrawerPosition(1);
                    // Any failure while reading the page title or sending analytics is logged
                    // instead of propagating.
                    try {
                        AnalyticsWrapper.getAnalytics().trackScreen("Songbook");
                        AnalyticsWrapper.getAnalytics().trackEvent("Songbook", "Songbook sub tab clicked", getPages().get(position).getTitle(), 0L);
                    } catch (Exception e) {
                        GalmefenLog.error(TAG, e.getMessage());
                    }
                }
            }
            // Marks the new page to play from the start, pauses the page that was shown before,
            // and only then records the new index as previous.
            providePreviewFirstItem(position);
            pausePreviousFragment(mPreviousPageIndex);
            mPreviousPageIndex = position;
        }
        // update BI reporter
        reporter.playlist(getPages().get(position).getPlaylistEntry());
        // Both reporter calls run after either branch and use the position passed in, so after a
        // redirect the reported playlist is still the one at the original position.
        reporter.songBookPlayListSelected();
    }

    private void providePreviewFirstItem(int position) {
        // mPages must be built and the position in range, or List.get throws.
        PagerAdapter.Page currentPage = mPages.get(position);

        if (currentPage != null) {
            ListFragment listFragment = currentPage.getFragment();
            if (listFragment != null) {
                listFragment.isPlaySongFromStart = true;
            }
        }
    }

    /**
     * Callback for scroll state changes of the pager
     *
     * @param state pager state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Checks the server time offset and notifies the resume listener
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the optional listener is called.
        GalmefenApplication.getInstance().checkServerTimeOffset();
        if (null != mOnResumeListener) {
            mOnResumeListener.onResume();
        }
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        // Restores the last playlist page unless My Songs has been requested. This runs before
        // super.onViewCreated.
        if (!mChooseMySongFragment) {
            pager.setCurrentItem(mPageToRestore);
        }
        // Page-change callbacks arrive through the tab layout, so onPageSelected above depends on
        // this registration.
        slidingTabLayout.setOnPageChangeListener(this);
        reporter.songBookDisplayed();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Refreshes only resumed fragments whose class is exactly SongListFragment; subclasses fail
     * the equals check. mPages must already be built.
     */
    public void updateLists() {
        GalmefenLog.debug("update_lists", ">> updateLists");
        for (PagerAdapter.Page page : mPages) {
            Fragment myFragment = page.getFragment();
            if (myFragment != null && myFragment.isResumed() && myFragment.getClass().equals(SongListFragment.class)) {
                ((SongListFragment) myFragment).updateList();
            }
        }
    }

    public void restoreSelectedPage() {
        if (null != pager) {
            // The same 0-then-target sequence as in onMessageEvent, so the restored page counts as
            // a new selection.
            pager.setCurrentItem(0, false);
            pager.setCurrentItem(mPageToRestore, true);
        }
    }

    private void pausePreviousFragment(int prevPageIndex) {
        // The index must be in range of mPages.
        PagerAdapter.Page previousPage = mPages.get(prevPageIndex);

        if (previousPage != null) {
            ListFragment listFragment = previousPage.getFragment();
            if (listFragment != null) {
                listFragment.pageChanged();
            }
        }
    }

    public void setOnResumeListener(final IOnResumeListener onResumeListener) {
        this.mOnResumeListener = onResumeListener;
    }

    /**
     * Called at the end of every onResume of this fragment.
     */
    public interface IOnResumeListener {
        void onResume();
    }

    /**
     * Empty marker event; receiving it makes the current page's fragment stop via
     * handlePreviewState.
     */
    public static class LuckyPianoOpened {
    }

}
