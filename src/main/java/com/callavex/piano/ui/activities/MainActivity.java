package com.callavex.piano.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.MainActivityReporter;
import com.callavex.piano.features.initOffer.EncourageSubscriptionFragment;
import com.callavex.piano.features.initOffer.InitWithSubscriptionOfferFragment;
import com.callavex.piano.features.initOffer.NewRateUsFragment;
import com.callavex.piano.features.initOffer.TouOnboardingFragment;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.features.onetimepayment.OneTimePaymentFirstTimeFragment;
import com.callavex.piano.features.onetimepayment.OneTimePaymentOfferFragment;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardActivity;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.features.songbook.NewSongbookFragment;
import com.callavex.piano.features.subscriptionPurchase.NewVipSubscribeFragment;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;
import com.callavex.piano.ui.activities.popups.NeedMoreCoinsPopupActivity;
import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.adapters.DrawerAdapter;
import com.callavex.piano.ui.drawer.DrawerHelper;
import com.callavex.piano.ui.fragments.AccountFragment;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.fragments.BecomeVipFragment;
import com.callavex.piano.ui.fragments.HelpFragment;
import com.callavex.piano.ui.fragments.LeaderboardFragment;
import com.callavex.piano.ui.fragments.ListFragment;
import com.callavex.piano.ui.fragments.MySongsFragment;
import com.callavex.piano.ui.fragments.PurchaseFragment;
import com.callavex.piano.ui.fragments.SearchFragment;
import com.callavex.piano.ui.fragments.ServiceMessagePopup;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.ui.iap.ExternalDataReceiver;
import com.callavex.piano.ui.iap.IapManager;
import com.callavex.piano.ui.uiutils.PopupsHelper;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.billing.IBannerAd;
import com.callavex.piano.utils.leaderboards.LeaderboardUtils;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.ads.AdMobBannerAdWrapper;
import com.callavex.piano.wrappers.ads.AdProviderFactory;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;
import io.palaima.debugdrawer.actions.SwitchAction;
import io.palaima.debugdrawer.commons.NetworkModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a navigation drawer and one content container that shows the songbook, my
 * songs, search, account, help and the VIP screens. Offers, rate-us, terms of use and the other
 * pop-ups are added on top of the content in the overlay container, each under its own tag, and
 * arrive as events posted on the EventBus. Debug actions are held by the debug drawer.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiSupport {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request codes shared with the pieces that start these screens: the settings screen
     * (NavDrawerSettingsAction) and the need-more-coins popup (SongListHelper).
     */
    private static final int SETTINGS_REQUEST_CODE = 523;
    private static final int NEED_MORE_COINS_REQUEST_CODE = 1012;

    private static final String EXTRA_START_ACCOUNT = "start_account";
    private static final String EXTRA_START_HELP = "start_help";
    private static final String PUSH_GRANT_COINS_TYPE = "com.callavex.piano.PUSH_GRANT_COINS";
    private static final String PUSH_PLAY_SONG_ACTION = "com.callavex.piano.PUSH_PLAY_SONG";
    private static final String NO_SONG_UID = "nouid";
    private static final String ANNOUNCEMENT_TAG = "AnnouncementFragment";

    /**
     * The free play button slides in this long after the main screen is created.
     */
    private static final long FREE_PLAY_BUTTON_DELAY_MILLIS = 2000L;
    /**
     * Songbook pop-ups (terms of use, offers, rate-us...) are checked this long after start.
     */
    private static final long POPUPS_CHECK_DELAY_MILLIS = 1500L;
    private static final long NEW_VERSION_CHECK_DELAY_MILLIS = 500L;

    /**
     * currentFragmentState tracks only the terms overlay. Other overlays leave it at
     * NO_OVERLAY_STATE.
     */
    private static final int NO_OVERLAY_STATE = 0;
    private static final int TOU_DISPLAYED_STATE = 1;

    private WeakHandler weakHandler;
    private GalmefenSettings settings;
    private MainActivityReporter reporter = new MainActivityReporter();

    private Toolbar toolbar;
    private View headerView;
    private DrawerLayout mainDrawerLayout;
    /**
     * Only START is used. Every drawer open, close and back check reads this value.
     */
    private int drawerGravity = GravityCompat.START;
    private MainDrawerToggle drawerToggle;
    private DrawerAdapter navAdapter;
    private DebugDrawer debugDrawer;
    private Button freePlayButton;
    private View luckyPianoFocusLayout;
    private CoinsView coinsView;
    private IBannerAd bannerAd;
    private GoogleApiClient googleApiClient;

    private SubscriptionPurchaseController subscriptionController;
    private SongBookPurchaseHandler songBookPurchaseHandler;
    private LuckyPianoController luckyPianoController;

    private int currentFragmentState = NO_OVERLAY_STATE;
    private boolean freePlayButtonEnabled;
    private boolean isPaused;

    /**
     * A score tapped in the songbook or My Songs opens the song's leaderboard; a song unlocked
     * with coins refreshes the songbook's lists.
     */
    private final BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so any other action here is the list update.
            if (LeaderboardUtils.SHOW_LEADERBOARDS_ACTION.equals(intent.getAction())) {
                // When the key_song_uid extra is absent, null is passed on.
                replaceContent(LeaderboardFragment.newInstance(intent.getStringExtra("key_song_uid")));
            } else {
                refreshSongbookLists();
            }
        }
    };

    /**
     * Static accessors that let the listeners, actions and runnables of this screen reach its
     * private state and methods.
     */
    public static DebugDrawer getDrawerLayout(MainActivity activity) {
        return activity.debugDrawer;
    }

    public static DebugDrawer getDebugDrawer(MainActivity activity) {
        return activity.debugDrawer;
    }

    public static DrawerLayout getMainDrawerLayout(MainActivity activity) {
        return activity.mainDrawerLayout;
    }

    public static int getDrawerGravity(MainActivity activity) {
        return activity.drawerGravity;
    }

    public static MainDrawerToggle getDrawerToggle(MainActivity activity) {
        return activity.drawerToggle;
    }

    public static DrawerAdapter getNavAdapter(MainActivity activity) {
        return activity.navAdapter;
    }

    public static MainActivityReporter getMainPresenter(MainActivity activity) {
        return activity.reporter;
    }

    public static MainActivityReporter getNavDrawerTracker(MainActivity activity) {
        return activity.reporter;
    }

    public static GalmefenSettings getSettings(MainActivity activity) {
        return activity.settings;
    }

    public static GalmefenSettings getUserPreferences(MainActivity activity) {
        return activity.settings;
    }

    public static GalmefenSettings getSongManager(MainActivity activity) {
        return activity.settings;
    }

    public static WeakHandler getHandler(MainActivity activity) {
        return activity.weakHandler;
    }

    public static View getHeaderView(MainActivity activity) {
        return activity.headerView;
    }

    public static Fragment getCurrentFragment(MainActivity activity) {
        return activity.getCurrentFragment();
    }

    public static Fragment getPurchaseFragment(MainActivity activity) {
        return activity.findPurchaseFragment();
    }

    public static Fragment getFirstTimePurchaseFragment(MainActivity activity) {
        return activity.findOverlay(OneTimePaymentFirstTimeFragment.VIEW_TAG);
    }

    public static Fragment getRateUsFragment(MainActivity activity) {
        return activity.findOverlay(NewRateUsFragment.VIEW_TAG);
    }

    public static Fragment getAnnouncementFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(ANNOUNCEMENT_TAG);
    }

    public static int getCurrentFragmentState(MainActivity activity) {
        return activity.currentFragmentState;
    }

    /**
     * Returns the same constant for every activity; the argument is not read.
     */
    public static int getTouDisplayedState(MainActivity activity) {
        return TOU_DISPLAYED_STATE;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getTag() {
        return TAG;
    }

    public static void showFragment(MainActivity activity, Fragment fragment) {
        activity.replaceContent(fragment);
    }

    public static void hideHeaderView(MainActivity activity, View view) {
        activity.hideHeader(view);
    }

    public static void hideOverlays(MainActivity activity) {
        activity.hideAllOverlays();
    }

    public static void refreshOnResume(MainActivity activity) {
        activity.refreshScreen();
    }

    public static void refreshSongbook(MainActivity activity) {
        activity.refreshSongbookLists();
    }

    public static void openAccount(MainActivity activity) {
        activity.showAccountFragment();
    }

    public static void showMySongs(MainActivity activity) {
        activity.showMySongsFragment();
    }

    public static void showHelpFragment(MainActivity activity) {
        activity.showHelp();
    }

    public static void showInviteFriendsFragment(MainActivity activity) {
        activity.showInviteFriends();
    }

    public static void showNeedCoinsMsg(CatalogSongEntry song, MainActivity activity) {
        activity.showNeedMoreCoins(song);
    }

    public static void onFinishConfirmed(MainActivity activity) {
        activity.handleFinishConfirmed();
    }

    /**
     * From this call on, returning to the songbook or closing a game screen shows the free play
     * button again.
     */
    public static void onFreePlayButtonEnabled(MainActivity activity) {
        activity.freePlayButtonEnabled = true;
    }

    public static void runTaskZero(MainActivity activity) {
        activity.showSongbookPopupIfPossible();
    }

    public static void runTaskOne(MainActivity activity) {
        activity.handleIntent(activity.getIntent());
    }

    public static void runTaskDefault(MainActivity activity) {
        activity.checkNewVersion();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.info(TAG, "onCreate");
        // Posts run on the main thread, whichever thread schedules them.
        weakHandler = new WeakLooperHandler(Looper.getMainLooper());
        // Set before super.onCreate, which recreates saved fragments, so both fields are already
        // in place while that happens.
        settings = GalmefenSettings.getInstance();
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the layout is inflated after the language is set.
        LanguageUtils.setLanguage(this);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        headerView = findViewById(R.id.main_top_holder);

        initNavigationDrawer();
        initDebugDrawer();

        // The coin balance sits in the toolbar; a click opens the VIP and coins screen.
        coinsView = (CoinsView) findViewById(R.id.coins_balance_view);
        if (coinsView != null) {
            coinsView.setOnClickListener(new AddCoinsClickListener(this));
            coinsView.update();
        }

        freePlayButton = (Button) findViewById(R.id.free_play_button);
        luckyPianoFocusLayout = findViewById(R.id.lucky_piano_focus_layout);
        View focusCloseButton = findViewById(R.id.lucky_piano_focus_overlay_close_button);
        if (focusCloseButton != null) {
            focusCloseButton.setOnClickListener(v -> hideLuckyPianoFocus());
        }
        // The focus layout always starts hidden, whatever its layout file sets.
        hideLuckyPianoFocus();

        // The banner is created into its holder here; updateBanner shows or hides it.
        bannerAd = new AdMobBannerAdWrapper();
        bannerAd.onCreate(findViewById(R.id.show_banner));

        // The pre-roll and rewarded ad providers start with the main screen; the game screen
        // resumes them (GameActivity.onResume).
        AdProviderFactory.initAll(this);
        AdProviderFactory.initAllRewarded(this);

        subscriptionController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        songBookPurchaseHandler = new SongBookPurchaseHandler(this, subscriptionController);
        // The controller is shared through the application. This handler is unregistered from it
        // in onDestroy.
        subscriptionController.registerHandler(songBookPurchaseHandler);

        luckyPianoController = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController();
        // Cleared again in onDestroy, but only while the controller still points at this instance.
        luckyPianoController.setMainActivity(this);

        // A recreated activity keeps the fragments the fragment manager restored; only their
        // resume listeners are set again.
        if (savedInstanceState == null) {
            showSongBookFragment();
        } else {
            Fragment current = getCurrentFragment();
            if (current instanceof SongbookFragment) {
                ((SongbookFragment) current).setOnResumeListener(new SongbookResumeListener(this));
            } else if (current instanceof HelpFragment) {
                ((HelpFragment) current).setOnResumeListener(new MainResumeListener(this));
            }
        }

        // Task 1 runs on the next pass of the main loop. Then task 2 runs after 500 ms, task 0
        // after 1500 ms and the free play runnable after 2000 ms, all counted from here.
        weakHandler.post(new MainActivityTaskRunner(this, 1));
        weakHandler.postDelayed(new MainActivityTaskRunner(this, 2), NEW_VERSION_CHECK_DELAY_MILLIS);
        weakHandler.postDelayed(new MainActivityTaskRunner(this, 0), POPUPS_CHECK_DELAY_MILLIS);
        weakHandler.postDelayed(new FreePlayButtonRunnable(this), FREE_PLAY_BUTTON_DELAY_MILLIS);
    }

    /**
     * Drawer entries come from DrawerHelper in display order; each action is keyed by the title
     * string of its entry.
     */
    private void initNavigationDrawer() {
        mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);

        SparseArray<ShareItem.Action> actions = new SparseArray<>();
        actions.put(R.string.login_button, new AccountShareAction(this));
        actions.put(R.string.drawer_item_songbook, new SongbookShareAction(this));
        actions.put(R.string.drawer_item_my_songs, new MySongsShareAction(this));
        actions.put(R.string.drawer_item_help, new RecordingsShareAction(this));
        actions.put(R.string.drawer_item_invite_friend, new InviteFriendsShareAction(this));
        actions.put(R.string.drawer_item_settings, new NavDrawerSettingsAction(this));
        actions.put(R.string.rate_us_button, new RateUsAction());
        actions.put(R.string.drawer_item_upgrade_vip, new GetFreeCoinsAction(this));

        navAdapter = new DrawerAdapter(DrawerHelper.getDrawerItems(actions), this);
        drawerList.setAdapter(navAdapter);
        drawerList.setOnItemClickListener(new NavDrawerItemClickListener(this));

        drawerToggle = new MainDrawerToggle(this, this, mainDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // While the indicator is off (VIP and web screens), the toolbar's navigation icon acts as
        // back.
        drawerToggle.setToolbarNavigationClickListener(new BackPressClickListener(this));
        mainDrawerLayout.addDrawerListener(drawerToggle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initDebugDrawer() {
        debugDrawer = new DebugDrawer.Builder(this).modules(
                new ActionsModule(
                        new SwitchAction("Act as VIP", new VipSwitchListener(this)),
                        new SwitchAction("Ads banner", new AdsBannerSwitchListener(this)),
                        new ButtonAction("Add 100 coins", new AddCoinsListener(this)),
                        new ButtonAction("Spend 100 coins", new SpendCoinsListener(this)),
                        new ButtonAction("Approved coins popup", new ApprovedCoinsButtonListener(this)),
                        new ButtonAction("Grant coins notification", new GrantCoinsDebugAction(this)),
                        new ButtonAction("Delayed grant coins notification", new DelayedNotificationDebugAction(this)),
                        new ButtonAction("Play song notification", new PlaySongNotificationListener(this)),
                        new ButtonAction("Send song played", new SendSongPlayedListener(this)),
                        new ButtonAction("Reward song popup", new RewardSongListener(this)),
                        new ButtonAction("Rank popup", new RankPopupDebugAction(this)),
                        new ButtonAction("New version popup", new ShowNewVersionPopupAction(this)),
                        new ButtonAction("VIP cancel popup", new VipCancelDebugAction(this)),
                        new ButtonAction("Bad connection popup", new BadConnectionButtonListener(this)),
                        new ButtonAction("Confirm account popup", new ConfirmAccountButtonListener(this)),
                        new ButtonAction("Rate us", new RateUsButtonListener(this)),
                        new ButtonAction("Toggle rate us", new RateUsToggleListener(this)),
                        new ButtonAction("Toggle terms of use", new TouToggleListener(this)),
                        new ButtonAction("Toggle announcement", new AnnouncementToggleListener(this)),
                        new ButtonAction("Encourage VIP", new EncourageVipButtonListener(this)),
                        new ButtonAction("One time payment", new OneTimePaymentButtonListener(this)),
                        new ButtonAction("One time payment first time", new OneTimePaymentFirstTimeButtonListener(this)),
                        new ButtonAction("Reset subscription offer", new ResetSubscriptionOfferButtonListener(this)),
                        new ButtonAction("Lucky piano focus", new LuckyPianoFocusButtonListener(this)),
                        new ButtonAction("Free play", new DrawerFreePlayListener(this)),
                        new ButtonAction("Tutorial", new DrawerTutorialListener(this)),
                        new ButtonAction("Crash", new DrawerCrashListener(this))),
                new NetworkModule(this)).build();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the saved state is restored, so the indicator matches a drawer that was
        // left open before recreation.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle redraws its indicator for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns the new intent from here on. The posted task runs after this method
        // returns.
        setIntent(intent);
        weakHandler.post(new MainActivityTaskRunner(this, 1));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only while started; the events that must survive a stop are posted sticky.
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber registers twice. Registering also delivers
            // right away the latest sticky event of each subscribed type, which is how events
            // posted while stopped arrive here.
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter(LeaderboardUtils.SHOW_LEADERBOARDS_ACTION);
        filter.addAction(ListFragment.UPDATE_LISTS_ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering these
        // actions. From API 34, a receiver registered at runtime for non-system broadcasts must
        // give an exported flag or registration throws. Older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainReceiver, filter);
        }

        GalmefenApplication.biManager().updateBiContext(BI.ContextField.SONG_BOOK);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Paired with the registration in onStart. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mainReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read by the delayed popup check and by isPaused().
        isPaused = false;
        LanguageUtils.checkConfigurationChanges(this);
        GalmefenApplication.getInstance().checkServerTimeOffset();
        updateBanner();
        // Install offers completed while the app was away are paid now.
        IapManager.init(this);
        ExternalDataReceiver.checkExternalSongPlayed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared again in onResume. A popup check that runs while paused is skipped.
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptionController.unregisterHandler(songBookPurchaseHandler);
        bannerAd.onDestroy();
        // A newer instance may already have set itself on the shared controller. Only a reference
        // to this instance is cleared.
        if (luckyPianoController.getMainActivity() == this) {
            luckyPianoController.setMainActivity(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button only while its drawer indicator is on. With the
        // indicator off (VIP and web screens), home falls through to onBackPressed below.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.search_mat) {
            showSearchFragment();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The language may have changed in the settings, so every drawer title is read again.
            for (int i = 0; i < navAdapter.getCount(); i++) {
                navAdapter.getItem(i).resetImage();
            }
            navAdapter.notifyDataSetChanged();
            // The settings screen was left: the drawer marks the item shown before it again.
            setDrawerPosition(navAdapter.getPreviousItem());
        } else {
            // Every other request code, the need-more-coins result included, goes to
            // SongListHelper.
            SongListHelper.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    /**
     * Closes the drawers first, then the topmost overlay, then leaves any screen other than the
     * songbook; on the songbook it asks before exiting.
     */
    @Override
    public void onBackPressed() {
        if (debugDrawer.isDrawerOpen()) {
            debugDrawer.closeDrawer();
            return;
        }
        if (mainDrawerLayout.isDrawerOpen(drawerGravity)) {
            mainDrawerLayout.closeDrawer(drawerGravity);
            return;
        }
        if (luckyPianoFocusLayout != null && luckyPianoFocusLayout.getVisibility() == View.VISIBLE) {
            hideLuckyPianoFocus();
            return;
        }
        if (currentFragmentState == TOU_DISPLAYED_STATE) {
            // The terms must be accepted; back does not close them.
            return;
        }
        // findFragmentById returns the most recently added fragment in the overlay container, so
        // overlays close newest first, one per press.
        Fragment overlay = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (overlay != null) {
            removeOverlay(overlay.getTag());
            return;
        }
        Fragment current = getCurrentFragment();
        if (current instanceof InitWithSubscriptionOfferFragment) {
            ((InitWithSubscriptionOfferFragment) current).onBackPressed();
        } else if (!inSongBook()) {
            showSongBookFragment();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_exit_title)
                .setMessage(R.string.dialog_exit_text)
                .setPositiveButton(R.string.dialog_exit_button_yes, new FinishActivityOnClickListener(this))
                .setNegativeButton(R.string.dialog_exit_button_no, new DialogCancelOrDismissListener(0))
                .show();
    }

    private void handleFinishConfirmed() {
        AnalyticsWrapper.getAnalytics().trackEvent("Main screen", "Exit confirmed", "", 0L);
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        // Built on first use; only the rank popup's sign-out asks for it.
        if (googleApiClient == null) {
            // Only the email is requested. The client is kept for the rest of this activity's
            // life.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                    .requestEmail()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        return googleApiClient;
    }

    // ----- screens shown in the content container

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public boolean inSongBook() {
        Fragment current = getCurrentFragment();
        return current instanceof SongbookFragment || current instanceof NewSongbookFragment;
    }

    public boolean isPaused() {
        return isPaused;
    }

    private void replaceContent(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag is the class's simple name, so the current content can be looked up by that
            // name.
            transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
            // Committed and executed at once, so the new fragment is current for the next line.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            // A failed transaction is only logged. The title is still taken from the new fragment,
            // and the songbook check below looks at whatever is current.
            GalmefenLog.error(TAG, e);
        }
        setActionBarTitle(fragment);
        // The free play button and the banner belong to the songbook only.
        if (!inSongBook()) {
            EventBus.getDefault().post(new ChangeFreePlayButtonState(false));
            hideBanner();
        }
    }

    public void showSongBookFragment() {
        // When a songbook is already shown, it is kept as it is. The drawer selection, indicator
        // and banner are still refreshed.
        if (!inSongBook()) {
            if (settings.isNewSongbookEnabled()) {
                replaceContent(new NewSongbookFragment());
            } else {
                SongbookFragment fragment = new SongbookFragment();
                fragment.setOnResumeListener(new SongbookResumeListener(this));
                replaceContent(fragment);
            }
            // Set only through onFreePlayButtonEnabled. Before the delayed enable, the button is
            // not brought back here.
            if (freePlayButtonEnabled) {
                EventBus.getDefault().post(new ChangeFreePlayButtonState(true));
            }
        }
        setDrawerPosition(DrawerAdapter.SONGBOOK_POSITION);
        setDrawerIndicatorEnabled(true);
        updateBanner();
    }

    private void showMySongsFragment() {
        if (settings.isNewSongbookEnabled()) {
            MySongsFragment fragment = new MySongsFragment();
            fragment.setName(getString(R.string.drawer_item_my_songs));
            replaceContent(fragment);
        } else {
            // This marks the songbook in the drawer. The My Songs position set at the end replaces
            // that mark.
            showSongBookFragment();
            Fragment current = getCurrentFragment();
            if (current instanceof SongbookFragment) {
                // Page 0 of the songbook is My Songs.
                ((SongbookFragment) current).chooseMySongsFragment(true);
            }
        }
        setDrawerPosition(DrawerAdapter.MY_SONGS_POSITION);
    }

    private void showSearchFragment() {
        reporter.songBookSearchClicked();
        replaceContent(new SearchFragment());
    }

    /**
     * Shows the songs of the artist won in Lucky Piano as a search for the artist's name.
     */
    private void showArtistSongs(String artist) {
        SearchFragment fragment = new SearchFragment();
        replaceContent(fragment);
        // The view exists only if the transaction in replaceContent ran and built it. Otherwise no
        // search is submitted.
        if (fragment.getView() != null) {
            fragment.onQueryTextSubmit(artist, false, false);
        }
    }

    private void showAccountFragment() {
        replaceContent(new AccountFragment());
        setDrawerPosition(DrawerAdapter.ACCOUNT_POSITION);
    }

    private void showHelp() {
        HelpFragment fragment = new HelpFragment();
        fragment.setOnResumeListener(new MainResumeListener(this));
        replaceContent(fragment);
        setDrawerPosition(DrawerAdapter.HELP_POSITION);
    }

    private void showInviteFriends() {
        PopupsHelper.sendToFriend(this);
        // The invitation is sent from another app; the drawer marks the item shown before it again.
        setDrawerPosition(navAdapter.getPreviousItem());
    }

    /**
     * Coins and VIP: the offers to earn or buy coins next to the VIP subscription.
     */
    public void showUpgradeToVIPFragment() {
        replaceContent(new PurchaseFragment());
    }

    /**
     * The VIP subscription screen. A string resource becomes its heading; any other id leaves the
     * screen's own heading.
     */
    public void showBecomeVipFragment(int titleId) {
        BecomeVipFragment fragment = new BecomeVipFragment();
        // titleId must name an existing resource. getResourceTypeName throws
        // Resources.NotFoundException for an unknown id such as 0.
        if ("string".equals(getResources().getResourceTypeName(titleId))) {
            fragment.onSetFragmentTitle(getString(titleId));
        }
        replaceContent(fragment);
    }

    private void showNeedMoreCoins(CatalogSongEntry song) {
        Intent intent = new Intent(this, NeedMoreCoinsPopupActivity.class);
        // Coins still needed: a song priced 150 with 40 in the balance gives 110.
        long missingCoins = song.getPrice() - BalanceTableWrapper.getInstance().getCoinsBalance();
        intent.putExtra(NeedMoreCoinsPopupActivity.KEY_COINS_COUNT, missingCoins);
        startActivityForResult(intent, NEED_MORE_COINS_REQUEST_CODE);
    }

    public void gotoFreePlayKeyboard(View view) {
        reporter.songBookFreePlayClicked();
        PianoKeyboardActivity.play(this, null);
        // The keyboard posts the closing event when it is done.
        EventBus.getDefault().post(new ShowLuckyPianoEvent(true));
    }

    public void showRankLoggedInPopup(String songName, String songId, int rank, String fromName) {
        new RankAlertPopup.Builder(this)
                .setTitle(songName)
                .setUid(songId)
                .setRank(rank)
                .analyticsShowAction(fromName)
                .show();
    }

    // ----- drawer, header and action bar

    public void setDrawerIndicatorEnabled(boolean enabled) {
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    public void setDrawerPosition(int position) {
        int currentItem = navAdapter.getCurrentItem();
        // Choosing the current item again changes nothing, so the previous item is kept. For
        // example, going from item 0 to item 3 makes 0 the previous item and 3 the current one.
        if (currentItem != position) {
            navAdapter.getItem(currentItem).setSelected(false);
            navAdapter.setPreviousItem(currentItem);
            navAdapter.setCurrentItem(position);
            navAdapter.getItem(position).setSelected(true);
            navAdapter.notifyDataSetChanged();
        }
    }

    private void setActionBarTitle(Fragment fragment) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && fragment instanceof BaseFragment) {
            String title = ((BaseFragment) fragment).getTitle();
            // An empty title keeps the one already shown unless the fragment allows an empty
            // title. Fragments that are not a BaseFragment leave the title untouched.
            if (!Strings.isNullOrEmpty(title) || ((BaseFragment) fragment).titleCanBeEmpty()) {
                actionBar.setTitle(title);
            }
        }
    }

    private void hideHeader(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showHeader(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllOverlays() {
        hideLuckyPianoFocus();
        weakHandler.post(new MainActivityRunnable(this, 1));
    }

    private void refreshScreen() {
        setActionBarTitle(getCurrentFragment());
        navAdapter.notifyDataSetChanged();
        updateCoinsBalance();
        invalidateOptionsMenu();
    }

    private void refreshSongbookLists() {
        Fragment current = getCurrentFragment();
        // The lists exist once the songbook's view is built.
        if (current instanceof SongbookFragment && current.getView() != null) {
            ((SongbookFragment) current).updateLists();
        }
    }

    public void updateCoinsBalance() {
        // Posted with no amount, so the coin view only redraws the balance.
        EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent());
    }

    public void updateCoinsBalance(int coins, String type) {
        EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent(coins, type));
    }

    /**
     * After a log-in the drawer header shows the new user; with showSongbook the songbook is
     * shown again with its lists updated.
     */
    public void resumeSongBookAfterLogin(boolean showSongbook) {
        navAdapter.resetUsersImage();
        updateCoinsBalance();
        if (showSongbook) {
            // Posted to a later loop pass, and only when showSongbook is true.
            weakHandler.post(new MainActivityRunnable(this, 0));
        }
    }

    public void hideBanner() {
        bannerAd.changeVisibility(View.GONE);
    }

    /**
     * The banner shows under the songbook for users without ads-free; for the others it is hidden.
     */
    private void updateBanner() {
        if (SubscriptionsHelperBase.hasAdsFree()) {
            weakHandler.post(new MainActivityRunnable(this, 2));
        } else if (inSongBook()) {
            bannerAd.changeVisibility(View.VISIBLE);
        }
    }

    public WeakHandler getWeakHandler() {
        return weakHandler;
    }

    // ----- tasks run later through MainActivityTaskRunner

    private void showSongbookPopupIfPossible() {
        // When the delayed task finds the screen paused or another screen shown, the check is
        // skipped and not retried here.
        if (!isPaused && inSongBook()) {
            SongbookPopupsProvider.getInstance().showPopupIfPossible(this);
        }
    }

    private void checkNewVersion() {
        PopupsHelper.checkNewVersion(this);
    }

    /**
     * Handles what the intent that opened this screen asks for: coins granted by a notification,
     * a song from a play-song notification, a shared highscore link, or the account or help screen
     * asked for by the welcome screen. Each request is removed from the intent once handled.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The default of 0 covers a missing extra. Only positive amounts are granted.
        int grantedCoins = intent.getIntExtra(NotificationsHelper.EXTRA_NOTIFICATION_GRANT_COINS, 0);
        if (grantedCoins > 0) {
            // Each request is removed before it is acted on, so a later pass over this same Intent
            // object does not grant the coins again.
            intent.removeExtra(NotificationsHelper.EXTRA_NOTIFICATION_GRANT_COINS);
            BalanceHelper.addCoins(grantedCoins, "pushNotification");
            updateCoinsBalance(grantedCoins, PUSH_GRANT_COINS_TYPE);
        }

        String songUid = intent.getStringExtra(NotificationsHelper.EXTRA_NOTIFICATION_SONG_UID);
        if (songUid != null) {
            // The uid is removed even when the action or song does not match, so it is tried only
            // once.
            intent.removeExtra(NotificationsHelper.EXTRA_NOTIFICATION_SONG_UID);
            // A uid equal to NO_SONG_UID opens nothing. An unknown uid is skipped when the catalog
            // returns null.
            if (PUSH_PLAY_SONG_ACTION.equals(intent.getAction()) && !NO_SONG_UID.equals(songUid)) {
                CatalogSongEntry song = settings.getSongByUID(songUid);
                if (song != null) {
                    SongListHelper.onSongClicked(song, this, null);
                }
            }
        }

        Uri data = intent.getData();
        if (data != null && data.getLastPathSegment() != null) {
            // Cleared first so the same link is not loaded twice. The last path segment is handed
            // to the task, which runs on the shared thread pool.
            intent.setData(null);
            GalmefenLog.debug(TAG, ">> handleIntentUri, " + data);
            new HighscoreSongLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getLastPathSegment());
        }

        // Account wins when both flags are set. The help flag then stays in the intent.
        if (intent.getBooleanExtra(EXTRA_START_ACCOUNT, false)) {
            intent.removeExtra(EXTRA_START_ACCOUNT);
            showAccountFragment();
        } else if (intent.getBooleanExtra(EXTRA_START_HELP, false)) {
            intent.removeExtra(EXTRA_START_HELP);
            showHelp();
        }
    }

    // ----- overlays shown above the content

    private Fragment findOverlay(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Fragment findPurchaseFragment() {
        Fragment fragment = findOverlay(OneTimePaymentOfferFragment.VIEW_TAG);
        if (fragment == null) {
            fragment = findOverlay(EncourageSubscriptionFragment.VIEW_TAG);
        }
        return fragment;
    }

    private void addOverlay(Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // One overlay of a kind at a time.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The arguments are enter, exit, popEnter and popExit. The overlay fades in when it is
            // added.
            transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
            transaction.add(R.id.fragment_container, fragment, tag);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    private void removeOverlay(String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
                transaction.remove(fragment);
                // Removes the overlay now. The call after it also runs any transaction still
                // queued, even when no fragment had this tag.
                transaction.commitNowAllowingStateLoss();
            }
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    public void addTOUOnboardingFragment() {
        addOverlay(new TouOnboardingFragment(), TouOnboardingFragment.VIEW_TAG);
        // Set even when the terms were already shown and addOverlay returned early. Back stays
        // blocked until removeTOUOnboardingFragment runs.
        currentFragmentState = TOU_DISPLAYED_STATE;
    }

    public void removeTOUOnboardingFragment() {
        removeOverlay(TouOnboardingFragment.VIEW_TAG);
        // Cleared even when no terms overlay was found.
        currentFragmentState = NO_OVERLAY_STATE;
    }

    public void addRateUsFragment() {
        hideLuckyPianoFocus();
        addOverlay(new NewRateUsFragment(), NewRateUsFragment.VIEW_TAG);
    }

    public void removeRateUsFragment() {
        removeOverlay(NewRateUsFragment.VIEW_TAG);
    }

    /**
     * Rating opens the store page; otherwise the user reports a problem by email.
     */
    public void fullfillRateUsFragment(boolean rate) {
        removeRateUsFragment();
        if (rate) {
            GalmefenApplication.openMarketPlacePage(this);
        } else {
            PopupsHelper.launchEmailClient(this, getString(R.string.report_email_subject));
        }
    }

    public void addEncourageSubscriptionFragment() {
        addOverlay(new EncourageSubscriptionFragment(), EncourageSubscriptionFragment.VIEW_TAG);
    }

    public void removeEncourageSubscriptionFragment() {
        removeOverlay(EncourageSubscriptionFragment.VIEW_TAG);
    }

    public void fullfillEncourageSubscriptionFragment() {
        removeEncourageSubscriptionFragment();
        replaceContent(new NewVipSubscribeFragment());
    }

    public void addOneTimePaymentOfferFragment() {
        addOverlay(new OneTimePaymentOfferFragment(), OneTimePaymentOfferFragment.VIEW_TAG);
    }

    public void removeOneTimePaymentOfferFragment() {
        removeOverlay(OneTimePaymentOfferFragment.VIEW_TAG);
    }

    public void addOneTimePaymentOfferFirstTimeFragment() {
        addOverlay(new OneTimePaymentFirstTimeFragment(), OneTimePaymentFirstTimeFragment.VIEW_TAG);
    }

    /**
     * The announcement is the service message pop-up, shown under its own tag.
     */
    public void addAnnouncementFragment() {
        // Shown as a dialog, not in the overlay container, so the overlay step of onBackPressed
        // does not see it. Back on the dialog cancels the dialog itself.
        new ServiceMessagePopup().show(getSupportFragmentManager(), ANNOUNCEMENT_TAG);
    }

    public void removeAnnouncementFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ANNOUNCEMENT_TAG);
        if (fragment instanceof ServiceMessagePopup) {
            ((ServiceMessagePopup) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * The full-screen subscription offer replaces the content; the drawers are locked and the
     * header hidden until the offer closes.
     */
    private void showInitOffer(boolean startAtOffer) {
        // A second show event while the offer is current changes nothing.
        if (getCurrentFragment() instanceof InitWithSubscriptionOfferFragment) {
            return;
        }
        InitWithSubscriptionOfferFragment fragment = new InitWithSubscriptionOfferFragment();
        if (startAtOffer) {
            // The last page holds the offer itself.
            fragment.setStartPosition(3);
        }
        replaceContent(fragment);
        // Both drawers stay closed and cannot be swiped open until closeInitOffer unlocks them.
        mainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        debugDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setDrawerIndicatorEnabled(false);
        hideHeader(headerView);
    }

    private void closeInitOffer() {
        mainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        debugDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showHeader(headerView);
        // Closing always ends on the songbook, whatever was shown before the offer.
        showSongBookFragment();
    }

    private void showLuckyPianoFocus() {
        if (luckyPianoFocusLayout == null) {
            return;
        }
        TextView subHeadLine = (TextView) findViewById(R.id.lucky_piano_focus_sub_head_line);
        if (subHeadLine != null && luckyPianoController.getPrizesConfiguration() != null) {
            // The prize period is kept in seconds and shown in whole hours.
            Integer prizePeriodHours = luckyPianoController.getPrizesConfiguration().getPrizePeriod() / 60 / 60;
            subHeadLine.setText(getString(R.string.lucky_piano_focus_screen_sub_head_line, prizePeriodHours));
        }
        luckyPianoFocusLayout.setVisibility(View.VISIBLE);
    }

    private void hideLuckyPianoFocus() {
        if (luckyPianoFocusLayout != null) {
            luckyPianoFocusLayout.setVisibility(View.GONE);
        }
    }

    // ----- events

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleOneTimePaymentEvent(OneTimePaymentEvent event) {
        // Removed at once: a sticky event stays in the bus and would be delivered again on every
        // register in onStart, so the same overlay would return each time this screen comes back.
        EventBus.getDefault().removeStickyEvent(event);
        // Posted rather than run inline, so the runnable runs on a later pass of the main loop,
        // after this dispatch has returned.
        weakHandler.post(new OneTimePaymentRunnable(this, event));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleOneTimePaymentFirstTimeEvent(OneTimePaymentFirstTimeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        weakHandler.post(new OneTimePaymentFirstTimeRunnable(this, event));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEncourageVipEvent(EncourageVipEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        weakHandler.post(new EncourageVipRunnable(this, event));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleRateUsEvent(RateUsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        weakHandler.post(new RateUsRunnable(this, event));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleInitOfferEvent(InitOfferEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Handled inline, not posted, so the offer replaces the content during this dispatch.
        if (event.isShow()) {
            showInitOffer(event.isStartAtOffer());
        } else {
            closeInitOffer();
        }
    }

    /**
     * The songbook's terms-of-use pop-up logic posts GameActivity's event; the accept button of
     * the terms posts it again to close them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleTOUOnboardingEvent(GameActivity.TOUOnboardingEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.isShow()) {
            addTOUOnboardingFragment();
        } else {
            removeTOUOnboardingFragment();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequestLuckyPianoFocus(LuckyPianoFocusRequest request) {
        EventBus.getDefault().removeStickyEvent(request);
        if (request.isShow()) {
            showLuckyPianoFocus();
        } else {
            hideLuckyPianoFocus();
        }
    }

    /**
     * A game screen (Lucky Piano or the free play keyboard) opening or closing over the songbook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLuckyPianoEvent(ShowLuckyPianoEvent event) {
        // Opening a game screen hides the button. Closing one brings it back only once it has been
        // enabled and while a songbook is current.
        if (event.isShow()) {
            hideLuckyPianoFocus();
            EventBus.getDefault().post(new ChangeFreePlayButtonState(false));
        } else if (freePlayButtonEnabled && inSongBook()) {
            EventBus.getDefault().post(new ChangeFreePlayButtonState(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFreePlayButtonState(ChangeFreePlayButtonState state) {
        // Hiding is always applied. Showing is applied only while a songbook is current.
        if (freePlayButton != null && (!state.isShow() || inSongBook())) {
            // This handler already runs on the main thread (ThreadMode.MAIN), so runOnUiThread
            // runs the animator at once.
            runOnUiThread(new FreePlayButtonAnimator(state, freePlayButton));
        }
    }

    /**
     * The Lucky Piano screen is cued a second later, off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTriggerLuckyPiano(TriggerLuckyPiano event) {
        GalmefenApplication.getInstance().getExecutor().submit(new MainActivityRunnable(this, 3));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleShowArtistSongsEvent(ShowArtistSongsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showArtistSongs(event.getArtistId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleAfterLoginEvent(AfterLoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The header picture, coin balance and songbook lists are redone. The shown screen does
        // not change.
        navAdapter.resetUsersImage();
        updateCoinsBalance();
        refreshSongbookLists();
    }

    /**
     * Called back on resume by the fragments that refresh the screen (help).
     */
    public interface IOnResumeListener {
        void onResume();
    }

    public static class OneTimePaymentEvent {
        private boolean show;

        public OneTimePaymentEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class OneTimePaymentFirstTimeEvent {
        private boolean show;

        public OneTimePaymentFirstTimeEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class EncourageVipEvent {
        private boolean show;

        public EncourageVipEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class RateUsEvent {
        private boolean show;

        public RateUsEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Shows or closes the subscription offer; startAtOffer opens it on its offer page instead of
     * the first page.
     */
    public static class InitOfferEvent {
        /**
         * startAtOffer is read only when show is true.
         */
        private boolean show;
        private boolean startAtOffer;

        public InitOfferEvent(boolean show, boolean startAtOffer) {
            this.show = show;
            this.startAtOffer = startAtOffer;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isStartAtOffer() {
            return startAtOffer;
        }
    }

    public static class ShowLuckyPianoEvent {
        private boolean show;

        public ShowLuckyPianoEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class LuckyPianoFocusRequest {
        private boolean show;

        public LuckyPianoFocusRequest(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class ChangeFreePlayButtonState {
        private boolean show;

        public ChangeFreePlayButtonState(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    public static class ShowArtistSongsEvent {
        private String artistId;

        public ShowArtistSongsEvent(String artistId) {
            this.artistId = artistId;
        }

        public String getArtistId() {
            return artistId;
        }
    }

    /**
     * Carries no data; only its type matters to the subscriber.
     */
    public static class TriggerLuckyPiano {
    }

    public static class AfterLoginEvent {
    }
}
