/*
 * Shows the global highscore list for one song in a ListView, with a loader shown until the data
 * is ready and a pinned footer row for the user's own entry whenever that entry is off-screen.
 * onCreate starts a highscore update and resolves the song entry, and onActivityCreated requests
 * the global leaders through a callback that leads to onDataReceived and then
 * SetupUserHighscoreTask. Static accessors take the fragment as an argument, so code outside the
 * instance can read and set userPosition and the adapter, fill the footer, reveal the content and
 * start making a share image. onScroll keeps the share menu anchored to whichever share button is
 * showing and moves the footer to the top or bottom edge.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.ui.widgets.ContextMenuList;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.CustomTypefaceSpan;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.leaderboards.LeaderboardAdapter;
import com.callavex.piano.utils.share.CreateSharePictureTask;
import com.callavex.piano.utils.share.CreateShareRankPictureTask;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.ParseObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fragment showing the leaderboard state for a given song.
 */
public class LeaderboardFragment extends BaseFragment implements
        AbsListView.OnScrollListener {

    static final String TAG = "LeaderboardFragment";
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String KEY_SONG_UID = "key_song_uid";
    private CatalogSongEntry songEntry;
    private RelativeLayout loaderLayout;
    private View listViewWrapper;
    private ListView listView;
    private View footerView;
    private LeaderboardAdapter adapter;
    /**
     * Starts empty and is replaced by the user's score in setFooterData.
     */
    private String totalScore = "";
    private View shareView;
    /**
     * Null until startCreatingShareImage submits a picture task; then holds the pending image
     * file.
     */
    private Future<File> shareImageFuture;
    private ContextMenuList shareList;
    /**
     * Future from the highscore update that onCreate starts.
     */
    private Future<ParseObject> highscoreObject;
    /**
     * Holds a global position for a user on the leaderboard.
     */
    private int userPosition = -1;
    /**
     * One listener shared by the action-bar share view and the share button on the user's own row;
     * the view tag set next to each use records which one was pressed.
     */
    private View.OnClickListener onShareButtonClick =
            new ShareClickListener();

    public static CatalogSongEntry getSongEntry(LeaderboardFragment fragment) {
        return fragment.songEntry;
    }

    public static ListView getListView(LeaderboardFragment fragment) {
        return fragment.listView;
    }

    public static View getFooterView(LeaderboardFragment fragment) {
        return fragment.footerView;
    }

    public static View getShareView(LeaderboardFragment fragment) {
        return fragment.shareView;
    }

    public static LeaderboardAdapter getAdapter(LeaderboardFragment fragment) {
        return fragment.adapter;
    }

    /**
     * The adapter stays null until set here, and onScroll and setFooterData both check for that
     * before touching rows or the footer.
     */
    public static void setAdapter(LeaderboardFragment fragment, LeaderboardAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static int getUserPosition(LeaderboardFragment fragment) {
        return fragment.userPosition;
    }

    /**
     * Zero-based row index of the user in the list; -1 means no position, which onScroll and
     * startCreatingShareImage treat as absent.
     */
    public static void setUserPosition(LeaderboardFragment fragment, int userPosition) {
        fragment.userPosition = userPosition;
    }

    public static String getTotalScore(LeaderboardFragment fragment) {
        return fragment.totalScore;
    }

    public static Future<File> getShareImageFuture(LeaderboardFragment fragment) {
        return fragment.shareImageFuture;
    }

    public static Future<ParseObject> getHighscoreObject(LeaderboardFragment fragment) {
        return fragment.highscoreObject;
    }

    public static View.OnClickListener getOnShareButtonClick(LeaderboardFragment fragment) {
        return fragment.onShareButtonClick;
    }

    public static void bindShareList(LeaderboardFragment fragment, View parent) {
        fragment.bindShareListTo(parent);
    }

    public static void runInitShareList(LeaderboardFragment fragment) {
        fragment.initShareList();
    }

    public static void beginCreatingShareImage(LeaderboardFragment fragment) {
        fragment.startCreatingShareImage();
    }

    public static void applyFooterData(LeaderboardFragment fragment, HighscoreItem item, int rank) {
        fragment.setFooterData(item, rank);
    }

    public static void revealContent(LeaderboardFragment fragment) {
        fragment.showContent();
    }

    public static void dispatchDataReceived(LeaderboardFragment fragment, List<HighscoreItem> result) {
        fragment.onDataReceived(result);
    }

    /**
     * Writes nothing into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * shareList must already exist from initShareList. The call in onCreateOptionsMenu sits inside
     * a try that logs any exception, including the one thrown when it does not exist yet.
     */
    private void bindShareListTo(View parent) {
        shareList.setAutoAdjustment(
                true);
        shareList.addView(parent);
    }

    /**
     * Builds a new context-menu list and gives each of its share items an action bound to this
     * fragment and that item.
     */
    private void initShareList() {
        shareList = new ContextMenuList(getActivity());
        List<ShareItem> items = shareList.getItems();

        for(ShareItem shareItem : items){
            shareItem.setAction(new ShareItemAction(this, shareItem));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment built without them fails here.
        String songUid = getArguments().getString(KEY_SONG_UID);
        // The update starts before any view exists; only its Future is kept.
        highscoreObject = HighscoreTableWrapper.updateHighscore(songUid);
        AnalyticsWrapper.getAnalytics().trackScreen("Leaderboard screen");
        AnalyticsWrapper.getAnalytics().trackEvent("Leaderboard screen", "Show", songUid, 0L);
        // Which tutorial uid is matched depends on the keyboard tutorial setting. A match uses the
        // fixed TUTORIAL entry instead of a lookup in settings.
        int tutorialUidRes = GalmefenSettings.getInstance().isKeyboardTutorialEnabled()
                ? R.string.tutorial_uid : R.string.old_tutorial_uid;
        if (songUid.equals(getString(tutorialUidRes))) {
            songEntry = CatalogSongEntry.TUTORIAL;
        } else {
            songEntry = GalmefenSettings.getInstance().getSongByUID(songUid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup parent, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.leaderboard_fragment, parent, false);
        listViewWrapper = view.findViewById(R.id.content);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loader_layout_dark);
        // Must follow the two lookups above, because showLoader uses both listViewWrapper and
        // loaderLayout.
        showLoader();
        footerView = view.findViewById(R.id.footer);
        // setTitle reads songEntry, so onCreate must have resolved it first.
        setTitle(view);
        listView = (ListView) view.findViewById(R.id.list_view);
        FragmentActivity activity = getActivity();
        // Without an activity the view is returned without the options menu or inset handling.
        if (activity == null) {
            return view;
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerIndicatorEnabled(false);
        } else if (activity instanceof GameActivity) {
            // Keep the content below the action bar
            view.setPadding(0, ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight(), 0, 0);
        }
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        WindowInsetsUtils.applySystemBarInsetsToContainer(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Cleared so that only the leaderboard menu items appear.
        menu.clear();
        menuInflater.inflate(R.menu.leaderboards_menu, menu);
        // The share control is a custom action view inside the share menu item. It also serves as
        // an anchor for the share list.
        shareView = menu.findItem(R.id.share).getActionView().findViewById(R.id.share_menu_item_view);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        try {
            bindShareListTo(shareView);
            shareView.setOnClickListener(onShareButtonClick);
            shareView.setTag("From navigation");
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * If the list holds more rows than fit on screen, the user row counts as visible when its
     * index lies in [first, first+visible-1]; for example, first=5 and visible=4 covers rows 5 to
     * 8. If every row fits, a top row clipped above 0 and a bottom row running past the list
     * height are dropped from the range, so a partly hidden user row counts as not visible. An
     * empty list gives false.
     */
    private boolean isUserItemVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True if user item is on-screen
        if (totalItemCount > visibleItemCount) {
            return userPosition >= firstVisibleItem && userPosition <= firstVisibleItem + (visibleItemCount - 1);
        } else if (totalItemCount > 0) {
            // Subtract top visible item because potentially partially visible
            int top = listView.getFirstVisiblePosition();
            if (listView.getChildAt(top).getTop() < 0) {
                visibleItemCount--;
                firstVisibleItem++;
            }
            // Subtract bottom visible item because potentially partially visible
            int bottom = listView.getLastVisiblePosition();
            if (listView.getChildAt(bottom).getBottom() > listView.getHeight()) {
                visibleItemCount--;
            }
            return userPosition >= firstVisibleItem && userPosition <= firstVisibleItem + (visibleItemCount - 1);
        }

        return false;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // Before an adapter exists, the only step is to re-anchor the share list to the user row's
        // share button if that row is on screen. The footer logic further down needs the adapter.
        if (adapter == null) {
            if (userPosition >= 0 && shareList != null) {
                // getChildAt takes an index relative to the first visible row: userPosition 12
                // with first 10 gives child 2. An index out of range yields null, which skips the
                // binding.
                int relativeUserPosition = userPosition - firstVisibleItem;
                View userListItem = view.getChildAt(relativeUserPosition);
                if (userListItem != null) {
                    View shareButton = userListItem.findViewById(R.id.button_share);
                    bindShareListTo(shareButton);
                }
            }
            return;
        }

        // While the user row is on screen the footer is redundant, so it is hidden and the row's
        // own share button is wired instead.
        if (isUserItemVisible(firstVisibleItem, visibleItemCount, totalItemCount)) {
            // Hide footer
            footerView.setVisibility(View.GONE);

            if (shareList != null) {
                int relativeUserPosition = userPosition - firstVisibleItem;
                View userListItem = view.getChildAt(relativeUserPosition);
                if (userListItem != null) {
                    View shareToButton = userListItem.findViewById(R.id.button_share);
                    // The listener, tag and anchor are set again on every scroll because list rows
                    // are recycled views.
                    shareToButton.setOnClickListener(onShareButtonClick);
                    shareToButton.setTag("From user record");
                    bindShareListTo(shareToButton);
                }
            }
        } else {

            // This way we won't run this code twice for each swipe
            if (footerView.getVisibility() != View.VISIBLE) {

                RelativeLayout.LayoutParams footerViewLayoutParams = (RelativeLayout.LayoutParams) footerView
                        .getLayoutParams();
                RelativeLayout.LayoutParams listViewLayoutParams = (RelativeLayout.LayoutParams) listView
                        .getLayoutParams();
                // When the first visible row is at or past the user's index, the user row lies
                // above the screen, so the footer is pinned to the top with the list below it;
                // otherwise it goes to the bottom with the list above. For example, userPosition 3
                // with first 10 pins to the top, and userPosition 40 with first 10 pins to the
                // bottom.
                if (firstVisibleItem >= userPosition) {
                    // Display at top of listview
                    footerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                            0);
                    footerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                            RelativeLayout.TRUE);
                    // A value of 0 removes the opposite rule, so the top and bottom placements
                    // never apply together.
                    listViewLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                    listViewLayoutParams.addRule(RelativeLayout.BELOW,
                            footerView.getId());
                } else {
                    // Display at bottom of listview
                    footerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    footerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                            RelativeLayout.TRUE);
                    listViewLayoutParams.addRule(RelativeLayout.BELOW, 0);
                    listViewLayoutParams.addRule(RelativeLayout.ABOVE,
                            footerView.getId());
                }
                // Both views get new params and a layout request, since the list's ABOVE/BELOW
                // rule refers to the footer's id.
                footerView.setLayoutParams(footerViewLayoutParams);
                footerView.setVisibility(View.VISIBLE);
                listView.setLayoutParams(listViewLayoutParams);
                footerView.requestLayout();
                listView.requestLayout();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // shareList is null if initShareList never ran.
        if (shareList != null) {
            shareList.dispose();
        }
    }

    /**
     * The uid travels in the arguments bundle, so it is still available when the system recreates
     * the fragment.
     */
    public static LeaderboardFragment newInstance(String songUid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SONG_UID, songUid);
        LeaderboardFragment fragment = new LeaderboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the user's position so a stale index is not used after destruction.
        userPosition = -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Requests at most HIGHSCORE_GLOBAL_MAX_COUNT entries from the global table. The callback
        // gets both the fragment and the activity captured here.
        HighscoreTableWrapper.getLeadersAsync(songEntry.getUID(), HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT,
                HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal, new LeaderboardResultCallback(this, activity));
    }

    private void onDataReceived(List<HighscoreItem> result) {
        // If the fragment has been detached, the view is gone or the list is disabled, the screen
        // is popped off the back stack instead of being filled. Any exception from the pop, such
        // as a null activity, is logged.
        if (!isAdded() || listView == null || !listView.isEnabled()) {
            GalmefenLog.error(TAG, "getLeaders : listView disabled");
            try {
                getActivity().getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                GalmefenLog.error(TAG, e.getMessage());
            }
            return;
        }

        // The rest of the setup runs in SetupUserHighscoreTask on the shared thread-pool executor,
        // not the serial default.
        new SetupUserHighscoreTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setFooterData(HighscoreItem item, int rank) {
        // Footer
        if (adapter == null || footerView == null) {
            return;
        }

        // The score goes through String.valueOf before the null-to-empty guard.
        totalScore = Strings.nullToEmpty(String.valueOf(item.getScore()));
        adapter.setUserViewData(footerView, item, rank, false);
    }

    private void setTitle(View parentView) {
        // Both typefaces are loaded from the application's assets each time the title is set.
        Typeface mediumTypeface = Typeface.createFromAsset(GalmefenApplication.getInstance().getAssets(), "Roboto-Medium.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(GalmefenApplication.getInstance().getAssets(), "Roboto-Regular.ttf");
        String title = getString(R.string.leaderboard_title, songEntry.getSongTitle());
        SpannableString text = new SpannableString(title);
        CustomTypefaceSpan robotoRegularSpan = new CustomTypefaceSpan(regularTypeface);
        // The whole title first gets the regular face. The medium span is then laid over the first
        // occurrence of the song title inside the formatted string.
        text.setSpan(robotoRegularSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        CustomTypefaceSpan robotoMediumSpan = new CustomTypefaceSpan(mediumTypeface);
        text.setSpan(robotoMediumSpan, title.indexOf(songEntry.getSongTitle()),
                title.indexOf(songEntry.getSongTitle()) + songEntry.getSongTitle().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) parentView.findViewById(R.id.title)).setText(text);
    }

    /**
     * Shows the loader again and refetches the user's songs; LeaderboardLoadCallback carries on
     * from there.
     */
    public void updateLeaderboardList() {
        showLoader();
        MySongs.fetchAsync(new LeaderboardLoadCallback(this));
    }

    /**
     * Hides the loader and detaches its animation, then reveals the list.
     */
    private void showContent() {
        loaderLayout.setVisibility(View.GONE);
        ImageView loadingImage = (ImageView) (loaderLayout.findViewById(R.id.dynamic_image_loader));
        loadingImage.setAnimation(null);
        listViewWrapper.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        // INVISIBLE keeps the list's layout space while the loader covers it.
        listViewWrapper.setVisibility(View.INVISIBLE);
        loaderLayout.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView) (loaderLayout.findViewById(R.id.dynamic_image_loader));
        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        loadingImage.startAnimation(loadingAnimation);
    }

    private void startCreatingShareImage() {
        // A new single-thread executor is made on each call to run the picture task off the main
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // A user ranked within HIGHSCORE_DISPLAY_MAX_COUNT gets a rank image with a one-based
        // rank, so userPosition 0 becomes "1". Anyone else, including position -1, gets an image
        // of the highscore stored for this song.
        if(userPosition >= 0 && userPosition < HighscoreTableWrapper.HIGHSCORE_DISPLAY_MAX_COUNT){
            String position = String.valueOf(userPosition+1); // Position 0 means No. 1
            shareImageFuture = executor.submit(new CreateShareRankPictureTask(position,  userPosition+1, songEntry.getSongTitle(), songEntry.getUID()));
        } else {
            // The stored song record supplies the highscore shown on the non-rank image.
            MySongEntry mySongEntry = GalmefenSettings.getInstance().getMySong(songEntry.getUID());
            shareImageFuture = executor.submit(new CreateSharePictureTask(String.valueOf(mySongEntry.getHighscore()), songEntry.getSongTitle(), songEntry.getUID(), false));
        }
    }

}
