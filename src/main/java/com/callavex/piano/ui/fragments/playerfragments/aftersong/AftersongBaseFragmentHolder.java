package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.AftersongBaseFragmentHolderReporter;
import com.callavex.piano.ui.fragments.playerfragments.OnGameActivityInterface;
import com.callavex.piano.ui.iap.ExternalDataReceiver;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.ui.widgets.ExtendedViewPager;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.share.CreateSharePictureTask;
import com.callavex.piano.utils.share.CreateShareRankPictureTask;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosting activity must implement OnGameActivityInterface, because onAttach casts it and uses
 * it for retry, song choice and difficulty.
 */
public class AftersongBaseFragmentHolder extends Fragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AfterSongListener {

    private static final String TAG = AftersongBaseFragmentHolder.class.getSimpleName();
    /**
     * Argument key for the song's UID; the leaderboard and challenge pages receive the UID under
     * the same key.
     */
    public static final String KEY_SONG_UID = "key_song_uid";

    private boolean isTutorialMode;
    private CatalogSongEntry songEntry;

    public static final String KEY_TUTORIAL = "tutorial";

    public static final String KEY_RECEIVED_COINS = "received_coins";
    public static final String KEY_TOTAL_SCORE = "total_score";
    public static final String KEY_TIMING_PERCENTAGE = "timing_percentage";
    public static final String KEY_RESULT_PERCENTAGE = "result_percentage";
    public static final String KEY_HIT_RATE_PERCENTAGE = "hit_rate_percentage";
    public static final String KEY_DIFFICULCY = "difficulcy";
    /**
     * Written back into the arguments by onAttach, so a later attach with the same arguments skips
     * the play count, the song record and the coin grant.
     */
    private static final String KEY_RESULT_APPLIED = "result_applied";

    private ExtendedViewPager viewPager;

    private int totalScore;
    private int timingPercentage;
    private int hitRatePercentage;
    private int receivedCoins;

    /**
     * Balance read in onAttach before the coins for this play are added; setupUi shows it as the
     * starting value.
     */
    private int initialCoins;

    /**
     * Set in onAttach from the hit-rate and timing percentages; it decides whether a position is
     * fetched and whether a rank picture is made.
     */
    private boolean canShowRank;
    private boolean onActivityCreatedCalled;
    /**
     * Set when the share picture starts before onActivityCreated, or when no rank is fetched;
     * onActivityCreated then calls onLoadingFinished itself.
     */
    private boolean avoidAsynkTask;
    /**
     * Index of the page whose indicator is drawn as selected; onPageSelected uses it to unmark the
     * previous page.
     */
    private int currentFragmentIndex;

    private ImageView[] pagerNavigationView;
    private LinearLayout leaderboard;
    private TextView songTitle;
    private LinearLayout playAgain;
    private LinearLayout songbookButton;
    private TextView coinsBalance;
    private ImageView coinsAnimationView;
    private TextView grantCoinsText;
    private View rootView;
    private ImageView coinsBalanceIcon;
    // for fetching rank
    private int userPosition;

    /**
     * Set by generateFragmentsList to match the order in which the pages are added there.
     */
    private int leaderBoardFragmentIndex;
    private int challengeFrinedFragmentIndex;

    /**
     * Running wait for userPositionFuture; it is cancelled in onDetach and in dropPositionLoading.
     */
    private AsyncTask<Void, Void, Integer> highscoreResultTask;
    private OnGameActivityInterface callBack;
    /**
     * Pending user position: from HighscoreTableWrapper for logged-in users, or from a one-off
     * executor for anonymous users.
     */
    private Future<Integer> userPositionFuture;
    /**
     * Share picture being built; getUserShareImage hands it to the pages, and dropPositionLoading
     * starts one only when this is still null.
     */
    private Future<File> shareImageFuture;

    private AftersongBaseFragmentHolderReporter reporter = new AftersongBaseFragmentHolderReporter();
    private Activity activity;

    /**
     * Empty marker event; turnOffClickBlocker subscribes to it on the EventBus.
     */
    public static class CoinsCollectible {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        reporter.updateBiContext(BI.ContextField.AFTER_PLAYER);
        // The local rootView is the inflated layout and shadows the field. The field gets only the
        // click-blocker child, and the local view is the one that is inset and returned.
        View rootView = inflater.inflate(R.layout.fragment_pager_after_song, container, false);
        this.rootView = rootView.findViewById(R.id.after_song_click_blocker);
        viewPager = (ExtendedViewPager) rootView.findViewById(R.id.after_song_viewpager);
        // Built here and not in the constructor, because the page arguments use the score, coins
        // and song that onAttach has already set.
        viewPager.setAdapter(new AftersongPagerAdapter(getChildFragmentManager(),
                generateFragmentsList()));
        viewPager.addOnPageChangeListener(this);
        // Paging stays off until setAnimationPassed(true) or setPagingEnabled turns it on.
        viewPager.setPagingEnabled(false);

        // setupUi dereferences songEntry, so it depends on onAttach having resolved the song
        // before this method runs.
        setupUi(rootView);
        this.rootView.setClickable(false);
        this.rootView.setEnabled(false);
        this.rootView.setFocusable(false);
        this.rootView.setFocusableInTouchMode(false);
        this.rootView.setOnClickListener(new EmptyClickListener());

        WindowInsetsUtils.applySystemBarInsetsToContainer(rootView);

        return rootView;
    }

    private void setupUi(View rootView) {
        ImageView pageIndicatorA = (ImageView) rootView.findViewById(R.id.image_view_page_1);
        ImageView pageIndicatorB = (ImageView) rootView.findViewById(R.id.image_view_page_2);
        ImageView pageIndicatorC = (ImageView) rootView.findViewById(R.id.image_view_page_3);
        ImageView pageIndicatorD = (ImageView) rootView.findViewById(R.id.image_view_page_4);
        coinsBalanceIcon = (ImageView) rootView.findViewById(R.id.coins_balance_icon);
        coinsBalance = (TextView) rootView.findViewById(R.id.coins_balance_value);
        // Starts from the balance read before the grant, so the coins animation can show the
        // increase.
        coinsBalance.setText(String.valueOf(initialCoins));
        coinsAnimationView = (ImageView) rootView.findViewById(R.id.received_coins_animation);
        grantCoinsText = (TextView) rootView.findViewById(R.id.received_coins_balance_value);

        songTitle = (TextView) rootView.findViewById(R.id.song_title);
        leaderboard = (LinearLayout) rootView.findViewById(R.id.leaderboard_view);
        playAgain = (LinearLayout) rootView.findViewById(R.id.retry_view);
        songbookButton = (LinearLayout) rootView.findViewById(R.id.songbook_button);

        pageIndicatorA.setOnClickListener(this);
        pageIndicatorB.setOnClickListener(this);
        pageIndicatorC.setOnClickListener(this);
        pageIndicatorD.setOnClickListener(this);
        leaderboard.setOnClickListener(this);
        songbookButton.setOnClickListener(this);
        playAgain.setOnClickListener(this);

        // Array order must match the page order in generateFragmentsList, because onPageSelected
        // indexes it with the pager position.
        pagerNavigationView = new ImageView[]{pageIndicatorA, pageIndicatorB,
                pageIndicatorC, pageIndicatorD};

        songTitle.setText(Strings.nullToEmpty(songEntry.getSongTitle()));

        // Starts with the controls hidden and the click blocker turned off, so the statistics page
        // decides when to reveal the controls.
        setAnimationPassed(false);
    }

    private List<BaseAfterSongFragment> generateFragmentsList() {

        List<BaseAfterSongFragment> list = new ArrayList<>();

        list.add(setStatisticsFragmentParams());
        list.add(setLeaderboardAfterSongFragmentParams());
        list.add(setChallengeFriendFragmentParams());
        list.add(setCopyrightsFragmentParams());

        leaderBoardFragmentIndex = 1;
        challengeFrinedFragmentIndex = 2;

        return list;
    }

    private AfterSongStatisticFragment setStatisticsFragmentParams() {
        AfterSongStatisticFragment statisticsFragment = new AfterSongStatisticFragment();
        statisticsFragment.setAfterSongListener(this);
        Bundle data = new Bundle();

        data.putInt(KEY_TOTAL_SCORE, totalScore);
        data.putInt(KEY_RECEIVED_COINS, receivedCoins);
        data.putInt(KEY_TIMING_PERCENTAGE, timingPercentage);
        data.putInt(KEY_HIT_RATE_PERCENTAGE, hitRatePercentage);

        statisticsFragment.setArguments(data);
        return statisticsFragment;
    }

    /**
     * The leaderboard page gets the song identity but no score, because it reads the rank through
     * the listener.
     */
    private LeaderboardAfterSongFragment setLeaderboardAfterSongFragmentParams() {
        LeaderboardAfterSongFragment leaderboardFragment = new LeaderboardAfterSongFragment();
        leaderboardFragment.setAfterSongListener(this);
        Bundle dataLeaderboard = new Bundle();
        dataLeaderboard.putString(KEY_SONG_UID, songEntry.getUID());
        dataLeaderboard.putString("song_name", songEntry.getSongTitle());
        dataLeaderboard.putString("song_artist", songEntry.getSongArtist());

        leaderboardFragment.setArguments(dataLeaderboard);

        return leaderboardFragment;
    }

    private AftersongChallengeFriendFragment setChallengeFriendFragmentParams() {
        AftersongChallengeFriendFragment challengeFriendFragment = new AftersongChallengeFriendFragment();
        challengeFriendFragment.setAfterSongListener(this);
        Bundle dataLeaderboard = new Bundle();
        dataLeaderboard.putString(KEY_SONG_UID, songEntry.getUID());
        dataLeaderboard.putString("song_name", songEntry.getSongTitle());
        dataLeaderboard.putString("song_artist", songEntry.getSongArtist());
        // The challenge page also gets the total score, unlike the leaderboard page.
        dataLeaderboard.putInt(AftersongBaseFragmentHolder.KEY_TOTAL_SCORE, totalScore);

        challengeFriendFragment.setArguments(dataLeaderboard);

        return challengeFriendFragment;
    }

    private CopyrightsFragment setCopyrightsFragmentParams() {
        CopyrightsFragment copyrightsFragment = new CopyrightsFragment();
        Bundle bundle = new Bundle();

        bundle.putString("song_name", songEntry.getSongTitle());
        bundle.putString("song_artist", songEntry.getSongArtist());
        bundle.putString("song_copyrights", songEntry.getCopyright());

        copyrightsFragment.setArguments(bundle);

        return copyrightsFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int page) {

        // The new page is marked before the old one is cleared; currentFragmentIndex then records
        // the change for the next call.
        pagerNavigationView[page].setImageResource(R.drawable.ic_page_selected);
        pagerNavigationView[currentFragmentIndex].setImageResource(R.drawable.ic_page_hidden);
        currentFragmentIndex = page;

        reporter.postPlaySwipe(page);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Each indicator selects its page. Indicator 2 goes through showLeaderBoardFragment, so
        // its target follows leaderBoardFragmentIndex rather than a fixed number.
        switch (v.getId()) {
            case R.id.image_view_page_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.image_view_page_2:
                reporter.postPlayLeadBoardFBShare();
                showLeaderBoardFragment();
                break;
            case R.id.image_view_page_3:
                reporter.postPlayChallengeEmailClicked();
                viewPager.setCurrentItem(2);
                break;
            case R.id.image_view_page_4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.retry_view:
                reporter.postPlayRestartClicked();
                callBack.onPlayAgainClicked();
                break;
            case R.id.leaderboard_view:
                reporter.postPlayLeadBoardClicked();
                showLeaderBoardFragment();
                break;
            case R.id.songbook_button:
                reporter.postPlayNewSongClicked();
                // Acts only while the button is visible, that is after setAnimationPassed(true)
                // has revealed the controls.
                if (songbookButton.getVisibility() == View.VISIBLE) {

                    callBack.onChooseAnotherSongClicked(true);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        // The first-start flag is cleared on leaving this screen, once a first play has reached
        // the results.
        if (GalmefenSettings.getInstance().isFirstTimeStart()) {
            GalmefenSettings.getInstance().setFirstTimePlayed();
        }

        // Stops the wait for the user position so it does not report back after the fragment has
        // left its activity.
        if (highscoreResultTask != null) {
            highscoreResultTask.cancel(true);
        }

        callBack = null;
        activity = null;
        super.onDetach();
    }

    public void afterSongClickBlocker(View v) {

    }

    /**
     * Fans the refresh out to every page the adapter returns; each page decides what updating
     * means for it.
     */
    public void updateLeaderboard() {
        AftersongPagerAdapter adapter = (AftersongPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseAfterSongFragment item = adapter.getItem(i);
            item.updateLeaderboard();
        }
    }

    @Override
    public void onAttach(Activity context) {
        activity = context;
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // True only when an earlier attach already applied this result. The play count, the song
        // record and the coin grant below each run only when it is false.
        boolean resultApplied = getArguments().getBoolean(KEY_RESULT_APPLIED);
        if (!resultApplied) {
            GalmefenSettings.getInstance().incrementUserPlayCount();
        }
        callBack = (OnGameActivityInterface) context;

        Bundle arguments = getArguments();
        hitRatePercentage = arguments.getInt(KEY_HIT_RATE_PERCENTAGE);
        timingPercentage = arguments.getInt(KEY_TIMING_PERCENTAGE);
        totalScore = arguments.getInt(KEY_TOTAL_SCORE);
        receivedCoins = arguments.getInt(KEY_RECEIVED_COINS);
        isTutorialMode = arguments.getBoolean(KEY_TUTORIAL);
        // Marks the result as applied in the arguments bundle itself, which Android keeps when the
        // fragment is recreated, so a recreated fragment does not count the play or grant the
        // coins again.
        arguments.putBoolean(KEY_RESULT_APPLIED, true);
        initialCoins = (int) BalanceTableWrapper.getInstance().getCoinsBalance();

        String songUid = arguments.getString(KEY_SONG_UID);
        // Either tutorial UID, or the tutorial flag, maps to the built-in tutorial entry. The
        // sync-test UID is compared case-insensitively. Only a catalog lookup sends the
        // song-played broadcast.
        if (isTutorialMode || getString(R.string.tutorial_uid).equals(songUid) || getString(R.string.old_tutorial_uid).equals(songUid)) {
            songEntry = CatalogSongEntry.TUTORIAL;
        } else if (CatalogSongEntry.SYNC_TEST.getUID().equalsIgnoreCase(songUid)) {
            songEntry = CatalogSongEntry.SYNC_TEST;
        } else {
            songEntry = GalmefenSettings.getInstance().getSongByUID(songUid);
            sendSongPlayedBroadcast(context);
        }

        canShowRank = GalmefenSettings.getInstance().canShowRank(hitRatePercentage, timingPercentage);
        // -1 means no position is known; the later steps turn any negative value into a score
        // picture.
        userPosition = -1;

        // With a null or empty UID no position is fetched, no picture is made and no coins are
        // added. avoidAsynkTask stays false, so the pages get no loading-finished call from here.
        if (!Strings.isNullOrEmpty(songUid)) {

            if (!resultApplied && shouldAddToMySongs(songEntry)) {
                MySongEntry mySongEntry = GalmefenSettings.getInstance().getMySong(songUid);
                if (mySongEntry == null) {
                    // A first play of this song creates a new record. A song already in the list
                    // has its score for the current difficulty and its last play date updated
                    // instead.
                    new MySongEntry.Builder(songUid)
                            .setScore(callBack.getDifficultyLevel(), totalScore)
                            .setLastplayDate(new Date())
                            .setPaymentType(PaymentType.figureOut(songEntry))
                            .create().updateSong();
                } else {
                    mySongEntry.setScore(callBack.getDifficultyLevel(), totalScore)
                            .setLastPlayDate(new Date())
                            .setPaymentType(PaymentType.figureOut(songEntry))
                            .updateSong();
                }
            }

            if (canShowRank) {
                ExecutorService executor;
                if (!GalmefenUser.isLoggedAnonymous()) {
                    userPositionFuture = HighscoreTableWrapper.updateHighscoreGlobal(songUid);
                } else {
                    // Shutting down right after submit lets the single worker finish the fetch and
                    // then end, without cancelling it.
                    executor = Executors.newFixedThreadPool(1);
                    LeaderboardFetchCallable callable = new LeaderboardFetchCallable(songUid);
                    userPositionFuture = executor.submit(callable);
                    executor.shutdown();
                }
                waitForHighscoreResultsAsync();
            } else {
                // No rank is fetched here, so the score picture starts at once. The flag makes
                // onActivityCreated send the loading-finished call.
                avoidAsynkTask = true;
                startCreatingShareImage(-1);
            }

            // Coins are added here once per result, while initialCoins was read above before the
            // grant, so the balance view starts at the old value and the animation shows the gain.
            if (!resultApplied && receivedCoins > 0) {
                BalanceHelper.addCoins(receivedCoins, "playSong");
            }
        }

        // Reported even when no coins were granted or the UID was empty; receivedCoins is then
        // whatever the arguments held.
        reporter.updateReward(receivedCoins);
        reporter.postPlayDisplayed();

        super.onAttach(context);
    }

    private boolean shouldAddToMySongs(CatalogSongEntry songEntry) {
        return true;
    }

    private void sendSongPlayedBroadcast(Activity context) {
        GalmefenLog.debug(TAG, ">> sendSongPlayedBroadcast");
        // The external broadcast goes out only once per install, as tracked by the settings flag.
        // ExternalDataReceiver is asked to check on every catalog play.
        if (!GalmefenSettings.getInstance().isGalmefenBroadcastSent()) {
            Intent intent = new Intent("com.callavex.piano.referral.SONGPLAYED");
            context.sendBroadcast(intent);
            GalmefenSettings.getInstance().setGalmefenBroadcastSent();
            GalmefenLog.debug(TAG, "<> sendSongPlayedBroadcast sent");
        } else {
            GalmefenLog.debug(TAG, "<> sendSongPlayedBroadcast already sent");

        }

        ExternalDataReceiver.checkAndSendSongPlayedAction();
        GalmefenLog.debug(TAG, "<< sendSongPlayedBroadcast");
    }

    private void waitForHighscoreResultsAsync() {
        // Without a future the position stays at its initial -1, so the picture falls back to the
        // plain score version.
        if (userPositionFuture != null) {
            // The task waits for userPositionFuture on the thread pool; it is kept so onDetach and
            // dropPositionLoading can cancel it.
            highscoreResultTask = new AftersongLoadTask(this, 1);
            highscoreResultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startCreatingShareImage(canShowRank ? userPosition : -1);
        }
    }

    private void startCreatingShareImage(int userPosition) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // userPosition here is the zero-based index. A rank picture needs an index inside the
        // display range: for example, index 2 gives the rank text "3". A negative or too-large
        // index gives the score picture built from totalScore instead.
        if (canShowRank && (userPosition >= 0 && userPosition < HighscoreTableWrapper.HIGHSCORE_DISPLAY_MAX_COUNT)) {
            String userRank = getString(R.string.leaderboard_user_rank, Integer.toString(userPosition + 1));
            String songTitle = songEntry.getSongTitle();
            String uid = songEntry.getUID();

            shareImageFuture = executorService.submit(new CreateShareRankPictureTask(userRank, userPosition + 1, songTitle, uid));
        } else {
            String score = String.valueOf(totalScore);
            String songTitle = songEntry.getSongTitle();
            String uid = songEntry.getUID();
            shareImageFuture = executorService.submit(new CreateSharePictureTask(score, songTitle, uid, false));
        }

        // Before onActivityCreated the call is deferred by setting the flag, and onActivityCreated
        // delivers it later. After that, the pages are told right away.
        if (avoidAsynkTask || !onActivityCreatedCalled) {
            avoidAsynkTask = true;
        } else {
            onLoadingFinished();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the flag check below so that a share picture started from now on calls
        // onLoadingFinished directly.
        onActivityCreatedCalled = true;

        currentFragmentIndex = 0;
        // Setting the first page here, with currentFragmentIndex reset to 0, keeps the indicator
        // state in step with the pager.
        viewPager.setCurrentItem(0);

        if (avoidAsynkTask) {
            onLoadingFinished();
        }
    }

    @Override
    public boolean canShowRank() {
        return canShowRank;
    }

    @Override
    public int getUserPosition() {
        // Holds the value set by processUserPositionResult, which is the fetched index plus one,
        // or -1 when nothing has arrived.
        return userPosition;
    }

    @Override
    public Future<File> getUserShareImage() {
        // Null until startCreatingShareImage has run.
        return shareImageFuture;
    }

    /**
     * Shows the after-song controls when true and hides them when false;
     * when shown with received coins, the coins animation runs.
     */
    @Override
    public void setAnimationPassed(boolean isAnimationPassed) {

        // INVISIBLE rather than GONE keeps the layout positions, which animateReceivedCoins
        // measures on screen.
        int viewVisibility = (isAnimationPassed) ? View.VISIBLE : View.INVISIBLE;
        leaderboard.setVisibility(viewVisibility);
        playAgain.setVisibility(viewVisibility);
        leaderboard.setVisibility(viewVisibility);
        coinsBalanceIcon.setVisibility(viewVisibility);
        coinsBalance.setVisibility(viewVisibility);
        songbookButton.setVisibility(viewVisibility);

        for (ImageView imageView : pagerNavigationView) {
            imageView.setVisibility(viewVisibility);
        }
        // When coins were received and the controls are shown, this method leaves paging and the
        // click blocker unchanged and starts the animation instead. In every other case it sets
        // paging to match the flag and hides the blocker directly.
        if (isAnimationPassed && receivedCoins > 0) {
            animateReceivedCoins();
        } else {
            viewPager.setPagingEnabled(isAnimationPassed);
            turnOffClickBlocker(new CoinsCollectible());
        }
    }

    private void animateReceivedCoins() {

        // Uses the sound, the frame drawable and the rise of the coins text below. The animation
        // listener receives the sound and the frame drawable to use when the rise ends.
        final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.bonus);
        final AnimationDrawable frameAnimation = (AnimationDrawable) coinsAnimationView.getDrawable();
        grantCoinsText.setText("+ " + receivedCoins);
        int[] coinsFinalBalancePosition = new int[2];
        coinsBalance.getLocationOnScreen(coinsFinalBalancePosition);
        int[] grantCoinsTextPosition = new int[2];
        grantCoinsText.getLocationOnScreen(grantCoinsTextPosition);
        grantCoinsText.setVisibility(View.VISIBLE);
        // Moves the "+ N" text only vertically, by the screen-Y gap to the balance view. For
        // example, a balance at y=120 and text at y=420 gives -300, a 300-pixel rise over one
        // second.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                coinsFinalBalancePosition[1] - grantCoinsTextPosition[1]);
        animation.setDuration(1000);
        animation.setAnimationListener(new ReceivedCoinsAnimationListener(this, mediaPlayer, frameAnimation));

        grantCoinsText.startAnimation(animation);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void turnOffClickBlocker(CoinsCollectible event) {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only between onStart and onStop. The isRegistered checks avoid the
        // exception EventBus throws on a second register.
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
     * Tells every page that the rank and share picture work has started, so they can read
     * canShowRank, getUserPosition and getUserShareImage.
     */
    private void onLoadingFinished() {
        AftersongPagerAdapter adapter = (AftersongPagerAdapter) viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            BaseAfterSongFragment item = adapter.getItem(i);
            item.onLoadingFinished();
        }
    }

    @Override
    public void setPagingEnabled(boolean isEnabled) {
        viewPager.setPagingEnabled(isEnabled);
    }

    @Override
    public void showLeaderBoardFragment() {
        // Leaderboard and challenge navigation use the index fields filled by
        // generateFragmentsList, not fixed numbers.
        viewPager.setCurrentItem(leaderBoardFragmentIndex);
    }

    @Override
    public void showChallengeFriendFragment() {
        viewPager.setCurrentItem(challengeFrinedFragmentIndex);

    }

    /**
     * Gives up on the position: the title is hidden, the wait task and the pending future are
     * cancelled. If no share picture has started yet, one is started with the current position,
     * which is -1 unless a result already arrived, so it becomes the score picture.
     */
    public void dropPositionLoading() {
        songTitle.setVisibility(View.INVISIBLE);
        if (highscoreResultTask != null && highscoreResultTask.getStatus() == AsyncTask.Status.RUNNING) {
            highscoreResultTask.cancel(true);
        }
        if (userPositionFuture != null && !userPositionFuture.isDone()) {
            userPositionFuture.cancel(true);
        }
        if (shareImageFuture == null) {
            startCreatingShareImage(canShowRank ? userPosition : -1);
        }
    }


    /**
     * The static accessors below give code outside this class access to its private views and the
     * position future.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static TextView getCoinsBalanceView(
            AftersongBaseFragmentHolder aftersongBaseFragmentHolder) {
        return aftersongBaseFragmentHolder.coinsBalance;
    }

    public static ImageView getCoinsAnimationView(
            AftersongBaseFragmentHolder aftersongBaseFragmentHolder) {
        return aftersongBaseFragmentHolder.coinsAnimationView;
    }

    public static TextView getGrantCoinsText(
            AftersongBaseFragmentHolder aftersongBaseFragmentHolder) {
        return aftersongBaseFragmentHolder.grantCoinsText;
    }

    public static ExtendedViewPager getViewPager(
            AftersongBaseFragmentHolder aftersongBaseFragmentHolder) {
        return aftersongBaseFragmentHolder.viewPager;
    }

    public static Future getUserPositionFuture(
            AftersongBaseFragmentHolder aftersongBaseFragmentHolder) {
        return aftersongBaseFragmentHolder.userPositionFuture;
    }

    /**
     * The fetched value is a zero-based index. The stored position is one-based, while the picture
     * gets the raw index, because startCreatingShareImage adds one itself. For example, a result
     * of 0 stores 1 and makes a rank picture reading "1".
     */
    public void processUserPositionResult(int result) {
        userPosition = result + 1;
        startCreatingShareImage(result);
    }
}
