/*
 * Drives a scrolling song list that previews the song in its top visible row. Scroll callbacks
 * record that row, load more items near the end of the list and size a blank footer so the last
 * rows can reach the top. When scrolling settles, the row is snapped into place and a download
 * task is started for its preview. The play-button and equalizer views of that row are tracked in
 * a queue so they can be hidden once the user scrolls away. Lifecycle methods and an EventBus
 * request reset these flags and stop the shared preview player.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.audio.IPreviewMediaPlayer;
import com.callavex.piano.audio.PreviewMediaPlayer;
import com.callavex.piano.bi.reporters.ListFragmentReporter;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.utils.LoadHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.PreviewSongDownloadTask;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Component which controls and view ListView.
 */

public abstract class ListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private static final String TAG = ListFragment.class.getSimpleName();
    public static final String UPDATE_LISTS_ACTION = "update_lists";
    private int mFirstVisibleItemIndex;
    private View mFooter;
    private boolean mIsUserScrolled;
    protected boolean isFooterInitialized;
    private boolean mIsFragmentPaused;
    private boolean mIsAfterPauseScroll;
    private boolean mStopMediaPlayerOnScroll;
    protected boolean isPlaySongFromStart;
    protected boolean isResumeFirstSongAfterStart;
    private boolean mIsMediaPlayerPauseManually;
    protected ListView listView;

    private IPreviewMediaPlayer mPreviewMediaPlayer;
    private Queue<View> mActivePlayerViews;
    private int mLastDownloadedVisibleItem;
    private WeakHandler weakHandler;
    private long lastScrollEventMillis = 0L;
    private ListFragmentReporter reporter = new ListFragmentReporter();


    /**
     * Empty event type; posting it on the default EventBus stops the current preview through
     * stopPreviewRequest.
     */
    public static class StopPreviewRequest {
    }

    /**
     * Sizes the blank footer so the last rows can scroll up to the top of the list: list height
     * minus one row plus a fifth of a row, e.g. 1000 - 200 + 40 = 840 px for 200 px rows. Returns
     * false when there is no list or no first row yet, and onScroll then tries again on a later
     * call.
     */
    private boolean adjustFooter(){
        ViewGroup view = listView;
        if ( view != null) {
            View firstLine = view.getChildAt(0);
            View emptyFooterView = mFooter.findViewById(R.id.empty_footer_list_view);
            if ( null != firstLine && null != mFooter) {
                int listHeight = listView.getHeight() - firstLine.getHeight();
                int minimumHeight = listHeight + (firstLine.getHeight()/5);
                
                ViewGroup.LayoutParams layoutParams = emptyFooterView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = minimumHeight;
                    emptyFooterView.setLayoutParams(layoutParams);
                } else {
                    listView.removeFooterView(mFooter);
                    emptyFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minimumHeight));
                    emptyFooterView.setMinimumHeight(minimumHeight);
                    listView.addFooterView(mFooter);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the first visible row to its idle look: not activated, grey equalizer, and title and
     * artist typeface set back to normal. Any failure here is only logged.
     */
    private void deactivatePlayButton() {
        try {
            ViewGroup lv = listView;
            if ( null != lv) {
                View view = lv.getChildAt(0);
                if (view != null) {
                    View playBtn = view.findViewById(R.id.songbook_list_item_play);
                    View eqAnimation = view.findViewById(R.id.eqAnimation);
                    if (playBtn != null && eqAnimation != null) {
                        playBtn.setActivated(false);
                        eqAnimation.setBackgroundResource(R.drawable.preview_animation_grey);
                    }
                    TextView songTitleView = (TextView) view.findViewById(R.id.songbook_list_item_song_title);
                    songTitleView.setTypeface(songTitleView.getTypeface(), Typeface.NORMAL);
                    TextView artistView = (TextView) view.findViewById(R.id.songbook_list_item_artist);
                    artistView.setTypeface(artistView.getTypeface(), Typeface.NORMAL);
                }
            }
        } catch (Throwable e) {
            GalmefenLog.info(TAG, e.getMessage());
        }
    }

    public abstract CatalogSongEntry getSongEntry(int position);

    public abstract int getLayout();
    public abstract BaseSongAdapter<T> getAdapter();

    public abstract LoadHelper<T> getLoadHelper();

    /**
     * Drains every view queued by playButtonHandling. Title and artist views get a normal typeface
     * back; the play button and equalizer are made invisible.
     */
    private void hidePlayButton() {
        View view;
        while (mActivePlayerViews.peek() != null) {
            view = mActivePlayerViews.poll();
            if (view.getId() == R.id.songbook_list_item_song_title || view.getId() == R.id.songbook_list_item_artist) {
                TextView titleView = (TextView) view;
                titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Shows the preview controls on the first visible row. It queues them for hidePlayButton and
     * marks that the player should stop once the user scrolls away. When active is true, the
     * button is left not activated and the equalizer is grey; when it is false, the equalizer
     * animation runs.
     */
    private void playButtonHandling(boolean active) {
        mStopMediaPlayerOnScroll = true;
        View firstLine = listView.getChildAt(0);
        if (firstLine != null) {
            View playButton = firstLine.findViewById(R.id.songbook_list_item_play);
            ImageView eqAnimation = (ImageView)firstLine.findViewById(R.id.eqAnimation);

            if (playButton != null) {
                // Each call adds four views. ArrayBlockingQueue.add throws once the capacity of
                // 10000 set in onCreate is full, so hidePlayButton must drain the queue.
                mActivePlayerViews.add(playButton);
                mActivePlayerViews.add(eqAnimation);
                playButton.setVisibility(View.VISIBLE);
                eqAnimation.setVisibility(View.VISIBLE);

                TextView songTitleView = (TextView) firstLine.findViewById(R.id.songbook_list_item_song_title);
                TextView artistView = (TextView) firstLine.findViewById(R.id.songbook_list_item_artist);
                mActivePlayerViews.add(songTitleView);
                mActivePlayerViews.add(artistView);

                playButton.setActivated(!active);
                if (active) {
                    eqAnimation.setBackgroundResource(R.drawable.preview_animation_grey);
                } else {
                    eqAnimation.setBackgroundResource(R.drawable.equalizer_animation);
                    AnimationDrawable animation = (AnimationDrawable) eqAnimation.getBackground();
                    animation.start();
                }

                playButton.setOnClickListener(new PlayPreviewClickListener(this, playButton, eqAnimation));
            }
        }
    }

    /**
     * Despite its name, this previews the top visible row, mFirstVisibleItemIndex. It records that
     * index first, so the scroll callbacks do not start the same row again.
     */
    private void playLastVisibleItem() {
        GalmefenLog.debug(TAG, " playLastVisibleItem >>");
        CatalogSongEntry songEntry = getSongEntry(mFirstVisibleItemIndex);
        if (songEntry != null) {
            mLastDownloadedVisibleItem = mFirstVisibleItemIndex;
            new PreviewSongDownloadTask().setPreviewLoadingListener(new PreviewSongLoadedListener(this))
                    .setSongEntry(songEntry).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            reporter.songBookPreviewAutoStart();
        }
    }

    // Static accessors used by the listener classes of this fragment.

    public static int getFirstVisibleItemIndex(ListFragment fragment) {
        return fragment.mFirstVisibleItemIndex;
    }

    public static boolean isAfterPauseScroll(ListFragment fragment) {
        return fragment.mIsAfterPauseScroll;
    }

    public static boolean isFragmentPaused(ListFragment fragment) {
        return fragment.mIsFragmentPaused;
    }

    public static boolean isMediaPlayerPauseManually(ListFragment fragment) {
        return fragment.mIsMediaPlayerPauseManually;
    }

    public static boolean isUserScrolled(ListFragment fragment) {
        return fragment.mIsUserScrolled;
    }

    public static IPreviewMediaPlayer getPreviewMediaPlayer(ListFragment fragment) {
        return fragment.mPreviewMediaPlayer;
    }

    public static ListFragmentReporter getReporter(ListFragment fragment) {
        return fragment.reporter;
    }

    public static void clearAfterPauseScroll(ListFragment fragment) {
        fragment.mIsAfterPauseScroll = false;
    }

    public static void setMediaPlayerPauseManually(ListFragment fragment, boolean pauseManually) {
        fragment.mIsMediaPlayerPauseManually = pauseManually;
    }

    public static void deactivatePlayButtonOf(ListFragment fragment) {
        fragment.deactivatePlayButton();
    }

    public static void hidePlayButtonOf(ListFragment fragment) {
        fragment.hidePlayButton();
    }

    public static void handlePlayButtonOf(ListFragment fragment, boolean active) {
        fragment.playButtonHandling(active);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Creates the preview player, the handler used to retry scroll settling, and the view queue.
     * Registration is guarded because EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakHandler = new WeakHandler(Looper.getMainLooper());
        mPreviewMediaPlayer = new PreviewMediaPlayer(new PreviewSongFinishedListener(this));
        mActivePlayerViews = new ArrayBlockingQueue<>(10000);
        if ( !EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is released and nulled here. pageChanged and stopPreviewRequest check for
        // null for this reason.
        mPreviewMediaPlayer.onDestroy();
        mPreviewMediaPlayer = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GalmefenLog.info(TAG, "Clicked on item in list " + position);
        mIsAfterPauseScroll = false;
        mStopMediaPlayerOnScroll = false;
        // A tap marks the player as paused by hand and clears the scroll-stop flags, so a later
        // scroll does not stop playback on its own.
        mIsMediaPlayerPauseManually = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageChanged clears isPlaySongFromStart, and it is then set back to true below. After
        // resuming, the first onScroll without user scrolling auto-plays the top row again.
        pageChanged();
        mIsFragmentPaused = true;
        mIsAfterPauseScroll = false;
        mStopMediaPlayerOnScroll = false;
        isPlaySongFromStart = true;
        GalmefenLog.debug(TAG, " onPause >> fragmentPaused : " + mIsFragmentPaused + "afterPauseScroll : " +
                mIsAfterPauseScroll + "stopMediaPlayerOnScroll" + mStopMediaPlayerOnScroll + "playSongFromStart" + isPlaySongFromStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFooterInitialized = false;
        mIsFragmentPaused = false;
        mFirstVisibleItemIndex = 0;
        // -1 matches no row, so row 0 counts as not yet previewed.
        mLastDownloadedVisibleItem = -1;
        playButtonHandling(true);
        GalmefenLog.debug(TAG, " onResume >> fragmentPaused : " + mIsFragmentPaused + "afterPauseScroll : " +
                mIsAfterPauseScroll + "stopMediaPlayerOnScroll" + mStopMediaPlayerOnScroll + "playSongFromStart" + isPlaySongFromStart);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        mFirstVisibleItemIndex = firstVisibleItem;
        GalmefenLog.debug(TAG, " onScroll >> userScrolled : " + mIsUserScrolled);
        int lastInScreen = firstVisibleItem + visibleItemCount;

        if ((lastInScreen == totalItemCount) && (lastInScreen > 0)) {
            LoadHelper<T> helper = getLoadHelper();
            if ( null != helper) {
                helper.loadNext();
            }
            // The footer is sized only once per resume; onResume clears isFooterInitialized.
            if (getAdapter() != null && getAdapter().getCount() > 0 && !isFooterInitialized) {
                isFooterInitialized = adjustFooter();
            }
        }

        // During a user scroll, once the top row differs from the previewed row, the old controls
        // are hidden. The player is stopped once, because mStopMediaPlayerOnScroll is cleared
        // before stop.
        if (mIsUserScrolled) {
            if (firstVisibleItem != mLastDownloadedVisibleItem) {
                if (mIsAfterPauseScroll) {
                    hidePlayButton();
                }
                if (mStopMediaPlayerOnScroll && mIsAfterPauseScroll) {
                    mStopMediaPlayerOnScroll = false;

                    mPreviewMediaPlayer.stop();
                }
            }
        } else {
            // Without a user scroll, this is the one-time auto-start after onPause has set
            // isPlaySongFromStart. The flag is cleared first so later scroll events do not start
            // it again.
            if (totalItemCount > 0 && isPlaySongFromStart && getAdapter() != null && getAdapter().getCount() > 0 &&
                    getAdapter().getItem(firstVisibleItem) != null) {
                isPlaySongFromStart = false;
                mIsMediaPlayerPauseManually = true;
                isResumeFirstSongAfterStart = true;
                playLastVisibleItem();
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        mIsAfterPauseScroll = true;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mIsUserScrolled = false;
            // Settling is debounced. If the last touch or fling event is under 850 ms old, the
            // check runs again every 200 ms. For example, an event at t=1000 and idle at t=1500
            // retries at 1700 and then runs at 1900.
            if ((lastScrollEventMillis + 850L) > System.currentTimeMillis()) {
                //scroll events came too fast, retry later
                weakHandler.postDelayed(() -> onScrollStateChanged(view, scrollState), 200L);
            } else {
                lastScrollEventMillis = System.currentTimeMillis();
                // The offset is half the difference between listView's height and the height of
                // the view that scrolled. The top row is smooth-scrolled to that offset over 250
                // ms.
                int delta = listView.getHeight() / 2 - view.getHeight() / 2;
                listView.smoothScrollToPositionFromTop(mFirstVisibleItemIndex, delta, 250);
                if (mFirstVisibleItemIndex != mLastDownloadedVisibleItem) {
                    playLastVisibleItem();
                }
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Stamping the time here starts the 850 ms wait that the idle branch checks.
            mIsUserScrolled = true;
            lastScrollEventMillis = System.currentTimeMillis();

            LoadHelper<T> helper = getLoadHelper();
            if ( null != helper) {
                helper.loadNext();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the controls of the first row in their not-playing state each time the fragment
        // starts.
        playButtonHandling(true);
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list_view);
        // The footer is added before setAdapter, as ListView requires on older Android releases.
        // It is disabled and has no click listener, so it only takes up space.
        mFooter = getLayoutInflater().inflate(R.layout.list_songs_empty_footer, null);
        listView.addFooterView(mFooter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        mFooter.setEnabled(false);
        mFooter.setOnClickListener(null);

        listView.setAdapter(getAdapter());
        final String TAG = ListFragment.TAG;
        GalmefenLog.debug(TAG, "Dimensions qualifier: " + getString(R.string.qualifier));
    }

    /**
     * Clears auto-play and scroll state, resets the top row's look and stops any preview. onPause
     * calls it, and it is public so it can be called when the visible page changes.
     */
    public void pageChanged() {
        isPlaySongFromStart = false;
        mIsUserScrolled = false;
        isResumeFirstSongAfterStart = false;
        deactivatePlayButton();
        if (mPreviewMediaPlayer != null) {
            mPreviewMediaPlayer.stop();
        }
        GalmefenLog.debug(TAG, " pageChanged >> playSongFromStart : " + isPlaySongFromStart + "footerIsInitialized : " + isFooterInitialized + "userScrolled" + mIsUserScrolled + "resumeFirstSongAfterStart" + isResumeFirstSongAfterStart);
    }

    /**
     * Runs on the main thread for each StopPreviewRequest posted to the default EventBus while
     * this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopPreviewRequest(StopPreviewRequest event) {
        if (null != mPreviewMediaPlayer) {
            mPreviewMediaPlayer.stop();
        }
    }

    /**
     * Redraws the list from the adapter's current data. Exceptions are logged rather than thrown.
     */
    public void updateList() {
        try {
            GalmefenLog.debug(UPDATE_LISTS_ACTION, ">> updateList " + getName());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }

        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }
}
