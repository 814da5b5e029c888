/*
 * Shows the global leaderboard for the song just played, highlights the player's own row, and pins
 * a copy of that row as a footer while the real row is scrolled out of view. Song data comes from
 * the arguments in onAttach, and a highscore update starts once in onCreate. onActivityCreated
 * either reuses an adapter that has already been built or requests the leaders asynchronously, and
 * the fetched items go through onDataReceived to a background LeaderboardAdapterTask. Through the
 * static accessors at the end, package helpers can set the adapter, the player's position and the
 * loaded flag, and call initUserData and showContent. A share menu is bound to whichever share
 * button shows the player's record, the footer's or the list row's.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.BitmapUtils;
import com.callavex.piano.ui.widgets.ContextMenuList;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.leaderboards.LeaderboardAdapter;
import com.callavex.piano.wrappers.ShareItem;
import com.parse.ParseObject;

import java.util.List;
import java.util.concurrent.Future;

public class LeaderboardAfterSongFragment extends BaseAfterSongFragment implements AbsListView.OnScrollListener {

    private String songUid;
    private String songName;
    private String songArtist;

    /**
     * Zero-based index of the player's row in the leaderboard items; -1 means there is no row,
     * which leaves out the footer and share binding.
     */
    private int userPosition = -1;
    private ListView listView;
    private View footerView;
    /**
     * Set through markContentLoaded, so that onActivityCreated can rebuild the view from the
     * cached adapter instead of fetching again.
     */
    private boolean contentLoaded;
    private List<HighscoreItem> leaderboardItems;
    private RelativeLayout loaderLayout;
    private LeaderboardAdapter adapter;
    /**
     * The player's score as text, filled by setFooterData; it stays empty until a player row is
     * shown.
     */
    private String totalScore = "";

    private ContextMenuList shareList;
    private View content;

    private Future<ParseObject> highscoreObject;

    private View.OnClickListener onShareButtonClick = new ShareClickListener();

    @Override
    public int getViewId() {
        return R.layout.leaderboard_fragment_aftersong;
    }

    @Override
    public void setupUi(View view) {
        View leaderboardHolder = view.findViewById(R.id.leaderboard_holder);
        leaderboardHolder.setBackgroundColor(Color.TRANSPARENT);
        BitmapUtils.setBackgroundResource(leaderboardHolder, null);

        int leaderboardPadding = getResources().getDimensionPixelSize(R.dimen.leaderboard_padding);
        leaderboardHolder.setPadding(leaderboardPadding, 0, leaderboardPadding, 0);

        content = view.findViewById(R.id.content);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loader_layout_dark);
        footerView = view.findViewById(R.id.footer);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setBackgroundColor(Color.TRANSPARENT);

        Drawable divider = new ColorDrawable(getResources().getColor(R.color.leaderboard_user_divider));
        listView.setDivider(divider);
        listView.setDividerHeight(2);

        BitmapUtils.setBackgroundResource(listView, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userPosition = -1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // shareList exists only after initUserData has found a player row.
        if (shareList != null) {
            shareList.dispose();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        songUid = bundle.getString("key_song_uid");
        songName = bundle.getString("song_name");
        songArtist = bundle.getString("song_artist");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first onCreate of this instance starts the update; later calls keep the
        // existing Future.
        if(highscoreObject == null) {
            highscoreObject = HighscoreTableWrapper.updateHighscore(songUid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view is new, so the cached adapter is attached again and scrolled to the top instead
        // of being fetched again.
        if (contentLoaded) {
            listView.setAdapter(adapter);
            listView.setSelection(0);
            showContent();
            if (leaderboardItems != null) {
                initUserData(leaderboardItems);
            }
        } else {
            loadContent();
        }
    }

    private void loadContent() {

        // Requests up to HIGHSCORE_GLOBAL_MAX_COUNT leaders from the global table; the result
        // arrives in LeaderboardResultCallback, not here.
        HighscoreTableWrapper.getLeadersAsync(songUid, HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT,
                HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal, new LeaderboardResultCallback(this));
    }

    private void initUserData(List<HighscoreItem> items){
        leaderboardItems = items;
        // With no known row, no scroll listener is set, so onScroll never moves the footer.
        if (userPosition >= 0) {

            listView.setOnScrollListener(this);

            // userPosition must be a valid index into items, and the same zero-based value is
            // passed on as the rank.
            setFooterData(items.get(userPosition), userPosition);
            adapter.setUserPosition(userPosition);

            initShareList();

            View button = footerView.findViewById(R.id.button_share);
            button.setOnClickListener(onShareButtonClick);
            button.setTag("From user record");
            bindShareListTo(button);
        }
    }

    private void initShareList(){
        shareList = new ContextMenuList(getActivity());
        List<ShareItem> shareItems = shareList.getItems();
        for (ShareItem item : shareItems) {
            // Each menu entry gets a ShareItemAction that holds this fragment and the entry.
            item.setAction(new ShareItemAction(this, item));
        }
    }

    private void bindShareListTo(View view){
        shareList.setAutoAdjustment(true);
        shareList.addView(view);
    }

    private void onDataReceived(List<HighscoreItem> items) {

        // Results are dropped if they arrive after the fragment has left its activity, before the
        // list exists, or while the list is disabled.
        if(!isAdded()) {
            return;
        }
        if(null == listView || !listView.isEnabled()) {
            return;
        }

        final LeaderboardAdapterTask task = new LeaderboardAdapterTask(this, items);
        // THREAD_POOL_EXECUTOR lets the build run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Before an adapter exists, the footer logic is skipped, and only the player's list row is
        // rebound to the share menu when it is on screen.
        if(null == adapter) {
            if(userPosition >= 0 && null != shareList) {
                // getChildAt takes an index relative to the first visible row: userPosition 12
                // with first visible 10 is child 2. Off-screen rows give null.
                View listItemView = view.getChildAt(userPosition - firstVisibleItem);
                if (listItemView != null) {
                    View button = listItemView.findViewById(R.id.button_share);
                    bindShareListTo(button);
                }
            }
            return;
        }

        boolean userFlag = isUserItemVisible(firstVisibleItem, visibleItemCount, totalItemCount);

        if (userFlag) {
            // The real row is visible, so the footer copy is hidden and the share menu moves to
            // the row's button.
            footerView.setVisibility(View.GONE);

            if(null != shareList) {
                View listItemView = view.getChildAt(userPosition - firstVisibleItem);
                if (listItemView != null) {
                    View button = listItemView.findViewById(R.id.button_share);
                    button.setOnClickListener(onShareButtonClick);
                    button.setTag("From user record");
                    bindShareListTo(button);
                }
            }
        } else {

            // Layout rules change only when the footer is about to reappear, not on every scroll
            // event.
            if(footerView.getVisibility() != View.VISIBLE) {
                RelativeLayout.LayoutParams footerParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();

                // If the list is scrolled past the player's row (first visible 15, userPosition
                // 12), the footer sticks to the top with the list below it. Otherwise it sticks to
                // the bottom with the list above it.
                if (firstVisibleItem >= userPosition) {
                    // Passing 0 removes that rule, so the opposite alignment set earlier does not
                    // linger.
                    footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    footerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                    listParams.addRule(RelativeLayout.ABOVE, 0);
                    listParams.addRule(RelativeLayout.BELOW, footerView.getId());
                } else {
                    footerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                    listParams.addRule(RelativeLayout.BELOW, 0);
                    listParams.addRule(RelativeLayout.ABOVE, footerView.getId());
                }

                footerView.setLayoutParams(footerParams);
                footerView.setVisibility(View.VISIBLE);
                listView.setLayoutParams(listParams);

                footerView.requestLayout();
                listView.requestLayout();
            }
        }
    }

    private boolean isUserItemVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount){
        boolean itemVisible = false;

        // When the list is longer than the screen, this is a plain range check: first 10 with 6
        // visible covers positions 10 to 15.
        if (totalItemCount > visibleItemCount) {
            if (userPosition >= firstVisibleItem && userPosition <= (firstVisibleItem + visibleItemCount - 1)) {
                itemVisible = true;
            }

        } else {
            // Every item fits on screen, so the first visible position is 0 and positions equal
            // child indexes. Rows cut off at the top or bottom edge do not count: with 5 rows and
            // the first one 4 px above the top, only rows 1 to 4 count.
            if (totalItemCount > 0) {

                int correctFirstVisibleItem = firstVisibleItem;
                int correctVisibleItemCount = visibleItemCount;

                if (listView.getChildAt(listView.getFirstVisiblePosition()).getTop() < 0) {
                    ++correctFirstVisibleItem;
                    --correctVisibleItemCount;
                }

                if(listView.getChildAt(listView.getLastVisiblePosition()).getBottom() > listView.getHeight()){
                    --correctVisibleItemCount;
                }

                if (userPosition >= correctFirstVisibleItem && userPosition <= (correctFirstVisibleItem + correctVisibleItemCount - 1)) {
                    itemVisible = true;
                }
            }
        }
        return itemVisible;
    }

    private void setFooterData(HighscoreItem item, int rank){
        // Skipped until both the adapter and the footer view exist, which leaves totalScore empty.
        if (adapter != null && footerView != null) {
            totalScore = Strings.nullToEmpty(String.valueOf(item.getScore()));
            adapter.setUserViewData(footerView, item, rank, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void showContent(){
        loaderLayout.setVisibility(View.GONE);
        ImageView loadImage = (ImageView)loaderLayout.findViewById(R.id.dynamic_image_loader);
        // Clearing the animation stops the spinner that showLoader started.
        loadImage.setAnimation(null);
        content.setVisibility(View.VISIBLE);
    }

    private void showLoader(){
        content.setVisibility(View.INVISIBLE);
        loaderLayout.setVisibility(View.VISIBLE);
        ImageView loadImage = (ImageView)loaderLayout.findViewById(R.id.dynamic_image_loader);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        loadImage.startAnimation(anim);
    }

    @Override
    public void updateLeaderboard() {
        // contentLoaded and the current adapter stay as they are while the new fetch runs.
        showLoader();
        loadContent();
    }

    // Static accessors used by the helper tasks and callbacks of this package.

    public static LeaderboardAdapter getAdapter(LeaderboardAfterSongFragment fragment) {
        return fragment.adapter;
    }

    public static Future getHighscoreObject(LeaderboardAfterSongFragment fragment) {
        return fragment.highscoreObject;
    }

    public static ListView getListView(LeaderboardAfterSongFragment fragment) {
        return fragment.listView;
    }

    public static String getSongArtist(LeaderboardAfterSongFragment fragment) {
        return fragment.songArtist;
    }

    public static String getSongName(LeaderboardAfterSongFragment fragment) {
        return fragment.songName;
    }

    public static String getSongUid(LeaderboardAfterSongFragment fragment) {
        return fragment.songUid;
    }

    public static String getTotalScore(LeaderboardAfterSongFragment fragment) {
        return fragment.totalScore;
    }

    public static int getUserPosition(LeaderboardAfterSongFragment fragment) {
        return fragment.userPosition;
    }

    public static void setAdapter(LeaderboardAfterSongFragment fragment, AfterSongLeaderboardAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void markContentLoaded(LeaderboardAfterSongFragment fragment) {
        // Nothing here clears the flag, so every later onActivityCreated reuses the cached
        // adapter.
        fragment.contentLoaded = true;
    }

    public static void setUserPosition(LeaderboardAfterSongFragment fragment, int userPosition) {
        fragment.userPosition = userPosition;
    }

    public static void callInitUserData(LeaderboardAfterSongFragment fragment, List list) {
        fragment.initUserData(list);
    }

    public static void callOnDataReceived(LeaderboardAfterSongFragment fragment, List list) {
        fragment.onDataReceived(list);
    }

    public static void callShowContent(LeaderboardAfterSongFragment fragment) {
        fragment.showContent();
    }
}
