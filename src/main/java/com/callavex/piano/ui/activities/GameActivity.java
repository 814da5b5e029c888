/*
 * Runs one song session. It reads the song and launch mode from the starting intent, then swaps
 * fragments in the main container between the tutorial, before-song, loading, piano-game or
 * keyboard-player, after-song and leaderboard screens, and lays a pause fragment over a second
 * container. The hosted fragments call back through OnGameActivityInterface (level chosen, assets
 * loaded, song finished, pause, resume, restart), and each callback picks the next screen from
 * shared fields: chosenLevel, playMode, songToPlay, score and the loaded MIDI player, game and
 * voice MediaPlayer. Fragment commits are unsafe while paused, so several flags record a screen to
 * show later, and onResumeFragments replays it. The ad flags are set in onCreate and
 * onPlayAgainClicked and used up in onLevelChosen and onRestartSong.
 */
package com.callavex.piano.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.Constants;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.features.initOffer.TouOnboardingFragment;
import com.callavex.piano.features.pianoKeyboard.NotesSoundPool;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.ui.fragments.LeaderboardFragment;
import com.callavex.piano.ui.fragments.playerfragments.BeforeSongFragment;
import com.callavex.piano.ui.fragments.playerfragments.KeyboardBeforeSongFragment;
import com.callavex.piano.ui.fragments.playerfragments.LoadingFragment;
import com.callavex.piano.ui.fragments.playerfragments.OnGameActivityInterface;
import com.callavex.piano.ui.fragments.playerfragments.PauseFragment;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;
import com.callavex.piano.ui.fragments.playerfragments.aftersong.AftersongBaseFragmentHolder;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.ui.widgets.HighScoreView;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.billing.InAppPurchaseState;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.ads.AdProvider;
import com.callavex.piano.wrappers.ads.AdProviderFactory;
import com.callavex.piano.wrappers.analytics.AnalyticsServiceInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.util.TextHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the fragment callbacks, the class receives the libGDX fragment host callbacks and the
 * GoogleApiClient connection callbacks; the client is auto-managed against this activity.
 */
public class GameActivity extends AppCompatActivity implements OnGameActivityInterface, AndroidFragmentApplication.Callbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleApiSupport {

    /**
     * Intent extra keys. EXTRA_STRING_SONG is used both as the key of a nested bundle and as the
     * key of the song parcelable inside it or directly in the extras.
     */
    private static final String EXTRA_CHOSEN_DIFFICULTY = "extra_chosen_difficulty";
    private static final String EXTRA_AD_WAS_SHOWN = "extra_ad_was_shown";
    private static final String EXTRA_LEARN_THIS_SONG = "extra_learn_this_song";
    public static final String EXTRA_SKIP_BEFORE_SONG = "extra_skip_before_song";
    public static final String EXTRA_STRING_SONG = "Song";
    public static final String EXTRA_STRING_TUTORIAL = "Tutorial";

    protected static final String TAG = "GameActivity";
    /**
     * Result code that onSongLoadingFailed hands to setResult before it finishes the activity.
     */
    public static int DOWNLOAD_FAILED_RESULT = 666;
    /**
     * Zero offset, used as the starting latency and as the seek listener argument when
     * beforeShowPianoGameFragment rebuilds the voice player.
     */
    public final static int AUDIO_OFFSET_MSEC = 0;
    /**
     * Wall-clock millis stamped after each seekTo(0) pair on the voice player; it is static, so it
     * is shared by every instance.
     */
    public static long LAST_SEEK_OP;
    /**
     * Static latency value that is reset before the voice player is prepared and rewound.
     */
    public static int MONITORED_AUDIO_LATENCY;

    private MediaPlayer audioPlayer;
    /**
     * Player for the song's audio file in the application folder, built by createMediaPlayer when
     * the song has a voice channel, rewound in beforeShowPianoGameFragment and released in
     * onDestroy.
     */
    private MediaPlayer videoPlayer;
    /**
     * gdxGame and midiPlayer arrive together in onAssetsLoaded. When both are non-null, a replay
     * at the same level can skip the loading screen.
     */
    private GalmefenPianoGame gdxGame;
    private MidiPlayer midiPlayer;
    /**
     * Passed to the loading and game fragments under "show_in_preview". LEARN_THIS_SONG sends the
     * player back to the before-song screen when the song ends, not to the after-song screen.
     */
    private PianoGameFragment.MODE playMode = PianoGameFragment.MODE.NORMAL;
    /**
     * When set, onResumeFragments clears it and skips the auto-resume of a paused game.
     * beforeShowPianoGameFragment and onRestartSong reset it.
     */
    private boolean replayAdShown = false;

    /**
     * Marks that an ad should come before the next play. The first onLevelChosen or onRestartSong
     * that sees it sets it back to false.
     */
    private boolean shouldShowAd;
    /**
     * Marks that an ad has been attempted. onResume consumes it by replaying onLevelChosen, and
     * onResumeFragments uses it to start play from the before-song screen.
     */
    private boolean adWasShown;
    /**
     * Set by handlePauseEvent and cleared at the end of onResumeFragments, so it is true only
     * during the first resume after a pause.
     */
    private boolean wasScreenPaused;
    /**
     * Deferred-screen flags, set when a screen change arrives while the activity cannot commit
     * fragments. onResumeFragments replays at most one of them each time it runs.
     */
    private boolean needToShowPianoScreenAfterResume;
    private boolean needToShowAfterSongAfterResume;
    private boolean needToShowBeforeSongAfterResume;
    /**
     * False from handlePauseEvent until the end of onResumeFragments. Screen changes that check it
     * are deferred while it is false.
     */
    private boolean isActivityAlive;
    private boolean isTutorialMode;

    /**
     * chosenLevel is the active level. origChosenLevel holds the level from before the latest
     * onLevelChosen, so beforeShowPianoGameFragment can tell whether the loaded assets still
     * match.
     */
    private DifficultyLevel chosenLevel;
    private DifficultyLevel origChosenLevel;
    private CatalogSongEntry songToPlay;
    /**
     * Replaced by a new holder each time the before-song or after-song screen is built.
     */
    private AftersongBaseFragmentHolder afterSong;
    private MenuItem vipItem;
    private MenuItem coinsItem;
    private CoinsView coinsView;
    private GoogleApiClient googleApiClient;
    private MenuItem highScore;
    private PauseFragment pauseFragment;
    /**
     * Gate for showPauseScreen. onPlayAgainClicked clears it during a restart, and onRestartSong
     * or enablePauseScreen sets it again.
     */
    private boolean canShowPauseScreen = true;
    /**
     * Last score from onSongFinished. It feeds the deferred after-song screen and the result
     * extras, and while it is set the back key is ignored on the after-song screen.
     */
    private PlayScore score;
    private PlayerEventsReporter reporter = new PlayerEventsReporter();
    /**
     * True from onResume or onRestartSong until handlePauseEvent. showPianoGameFragment defers
     * while it is false.
     */
    boolean isResumed;
    /**
     * Handler bound to the main looper, used to post delayed work such as the onboarding runnable.
     */
    private WeakHandler weakHandler;
    /**
     * Leaderboard transaction built while the activity was not alive. onResumeFragments commits it
     * once the after-song screen is current.
     */
    private FragmentTransaction pendingTransaction;

    /**
     * Registered in onResume through the private registerReceiver() and unregistered in onStop.
     */
    private BroadcastReceiver mainReceiver = new GameActionReceiver(this);

    /**
     * Static accessors give private state and private methods to code that holds a GameActivity
     * reference.
     */
    public static AftersongBaseFragmentHolder getAfterSong(GameActivity activity) {
        return activity.afterSong;
    }

    public static PianoGameFragment.MODE getPlayMode(GameActivity activity) {
        return activity.playMode;
    }

    public static WeakHandler getWeakHandler(GameActivity activity) {
        return activity.weakHandler;
    }

    public static void enablePauseScreen(GameActivity activity) {
        activity.canShowPauseScreen = true;
    }

    public static void invokeBeforeShowPianoGameFragment(GameActivity activity) {
        activity.beforeShowPianoGameFragment();
    }

    public static void invokeHidePauseScreen(GameActivity activity) {
        activity.hidePauseScreen();
    }

    public static void invokeShowBeforeSongScreen(GameActivity activity) {
        activity.showBeforeSongScreen();
    }

    public static void invokeShowPauseScreen(GameActivity activity) {
        activity.showPauseScreen();
    }

    /**
     * Passes true so the coins view animates spending.
     */
    public static void invokeUpdateCoinsBalance(GameActivity activity) {
        activity.updateCoinsBalance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The handler is built before super.onCreate.
            weakHandler = new WeakHandler(Looper.getMainLooper());
            Runtime.getRuntime().gc();
            super.onCreate(savedInstanceState);
            GalmefenLog.debug(TAG, "onCreate");
            setContentView(R.layout.activity_game);

            Toolbar bar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            setSupportActionBar(bar);
            // With the window background cleared, only the layout's own views are drawn.
            getWindow().setBackgroundDrawable(null);
            LanguageUtils.setLanguage(this);

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                    .requestEmail()
                    .build();

            // enableAutoManage ties the connection to this activity and sends failures to
            // onConnectionFailed. onStart also connects, and onStop stops auto-management and
            // disconnects.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addConnectionCallbacks(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
            // The launching intent must carry extras. Without them the getBoolean below throws,
            // the catch at the end logs it, and no screen is shown.
            Bundle b = getIntent().getExtras();
            Bundle bundle = getIntent().getBundleExtra(EXTRA_STRING_SONG);
            isTutorialMode = b.getBoolean(EXTRA_STRING_TUTORIAL);
            boolean skipBeforeSong = b.getBoolean(EXTRA_SKIP_BEFORE_SONG);
            // The song is read from the nested "Song" bundle when one exists, otherwise straight
            // from the extras.
            songToPlay = bundle != null ? bundle.getParcelable(EXTRA_STRING_SONG) : b.getParcelable(EXTRA_STRING_SONG);

            // Three launch paths: the tutorial, the before-song screen (with an optional
            // preselected level and ad decision), or straight to play at a default level.
            if (isTutorialMode) {
                showTutorialScreen();
            } else if (!skipBeforeSong) {
                adWasShown = getIntent().getBooleanExtra(EXTRA_AD_WAS_SHOWN, false);
                if (getIntent().hasExtra(EXTRA_LEARN_THIS_SONG)) {
                    // The int extra is an ordinal into DifficultyLevel.values(): 0 picks the first
                    // constant. An out-of-range value throws, and the outer catch logs it.
                    chosenLevel = DifficultyLevel.values()[getIntent().getIntExtra(EXTRA_LEARN_THIS_SONG, 0)];
                }
                // Ads are considered only for a non-VIP song, a user without an ads-free
                // subscription, and a launch that has not already shown an ad.
                if (songToPlay != null && !SubscriptionsHelperBase.hasAdsFree() && !adWasShown && !songToPlay.isVipSong()) {
                    // && binds tighter than ||. A free song (price 0) always qualifies. A priced
                    // song qualifies only when prerolls for coin songs are on and the second
                    // settings flag is false. Example: price 50, prerolls on, flag false gives
                    // true; price 50, prerolls off gives false.
                    boolean userCanPlayForFree = songToPlay.getPrice() == 0 || GalmefenSettings.getInstance().isPrerollsEnabledForCoinsSongs() && !GalmefenSettings.getInstance().wasFyberUsed();
                    if (userCanPlayForFree) {
                        shouldShowAd = true;
                    }
                }
                GalmefenLog.info(TAG, "shouldShowAd = " + shouldShowAd);
                showBeforeSongScreen();
            } else {
                // Skip path: BEGINNER by default, KEYBOARD when the keyboard is enabled.
                // chosenLevel is set first, so onLevelChosen records the same level as
                // origChosenLevel.
                DifficultyLevel level = DifficultyLevel.BEGINNER;
                if (GalmefenSettings.getInstance().isKeyboardEnabled()) {
                    level = DifficultyLevel.KEYBOARD;
                }
                this.chosenLevel = level;
                onLevelChosen(level);
                // onLevelChosen has already written a my-songs entry for this song, so this block
                // refreshes it again with a new date and payment type.
                if (shouldAddToMySongs(songToPlay)) {
                    MySongEntry song = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());
                    if (song == null) {
                        new MySongEntry.Builder(songToPlay.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).create().updateSong();
                    } else {
                        song.setLastPlayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).updateSong();
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure during setup is logged and the activity stays open.
            GalmefenLog.error(TAG, t);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is only logged, so onStop is safe even if onResume never ran.
            unregisterReceiver(mainReceiver);
        } catch (IllegalArgumentException e) {
            GalmefenLog.debug(TAG, e.getMessage());
        }

        // The decoder is paused in onStart while this screen is visible and resumed here when the
        // screen leaves the foreground.
        if (GalmefenApplication.getInstance().isDecoderRunning()) {
            GalmefenApplication.getInstance().resumeDecoder();
        }

        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
        // Paired with the guarded register in onStart, so the subscriber is never registered
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            if (GalmefenApplication.getInstance().isDecoderRunning()) {
                GalmefenApplication.getInstance().pauseDecoder();
            }

            if (googleApiClient != null) {
                googleApiClient.connect();
            }

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage(), e);
        }

    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when onStart registers. Removing it makes it a one-time delivery. The onboarding runnable
     * runs on the main handler 1000 ms later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleTOUOnboardingEvent(TOUOnboardingEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        weakHandler.postDelayed(new TouOnboardingRunnable(this, event), 1000);
    }

    @Override
    public void exit() {

    }

    /**
     * Event carrying a show flag, delivered to handleTOUOnboardingEvent and handed to the delayed
     * onboarding runnable.
     */
    public static class TOUOnboardingEvent {
        private boolean show;

        public TOUOnboardingEvent(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    /**
     * Private no-argument overload that builds the app-internal action filter. It is distinct from
     * the Context registerReceiver methods it calls.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_balance_in_ui");
        filter.addAction("became_vip_action");
        filter.addAction("became_non_vip_action");
        filter.addAction("show_leaderboards_action");
        filter.addAction("leaderboards_submit_clicked_action");
        filter.addAction("user_submitted");
        // On API 33 (TIRAMISU) and above, dynamic receivers must declare whether they are
        // exported. RECEIVER_NOT_EXPORTED keeps these internal actions to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainReceiver, filter);
        }

    }

    /**
     * Shows a transparent, untitled bar with the up arrow. For the KEYBOARD level it hides the bar
     * again after styling.
     */
    private void prepareBeforeSongActionbar() {

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            if(!actionbar.isShowing()) {
                actionbar.show();
            }
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            actionbar.setSplitBackgroundDrawable(getResources().getDrawable(R.color.transparent));

            if (DifficultyLevel.KEYBOARD.equals(chosenLevel)) {
                actionbar.hide();
            }
        }
    }

    private void prepareTutorialActionBar() {
        ActionBar actionbar = getSupportActionBar();
        // No null check here; the bar exists because onCreate set the toolbar as the support
        // action bar.
        actionbar.hide();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        actionbar.setSplitBackgroundDrawable(getResources().getDrawable(R.color.transparent));
    }

    private void prepareAfterSongActionbar() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(true);
            if(!actionbar.isShowing()) {
                actionbar.show();
            }
            // Builds an HTML title: the songbook label, eight non-breaking spaces, then the song
            // title and " / " all in bold, followed by the artist in regular weight.
            actionbar.setTitle(Html.fromHtml("<b>" + getString(R.string.drawer_item_songbook) + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + songToPlay.getSongTitle() + " / " + "</b>" + songToPlay.getSongArtist()));
            actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            actionbar.setSplitBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        }
    }

    private void prepareGameFieldActionbar() {
        // The bar is hidden for the loading, game and keyboard screens.
        getSupportActionBar().hide();
    }

    /**
     * Makes sure a FREE my-songs entry exists for the tutorial song, checking the settings first
     * and then the played-songs list. If the keyboard tutorial is enabled, it skips
     * TutorialFragment and starts the tutorial song right away.
     */
    private void showTutorialScreen() {
        prepareTutorialActionBar();

        GalmefenSettings settings = GalmefenSettings.getInstance();
        CatalogSongEntry tutorialId = CatalogSongEntry.TUTORIAL;

        MySongEntry song = settings.getMySong(tutorialId.getUID());
        if (song == null) {
            song = MySongs.getPlayedSong(tutorialId.getUID());
        }

        if (song == null) {
            new MySongEntry.Builder(tutorialId.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.FREE).create().updateSong();
        } else {
            song.setLastPlayDate(new Date()).setPaymentType(PaymentType.FREE).updateSong();
        }

        if (GalmefenSettings.getInstance().isKeyboardTutorialEnabled()) {
            onTutorialFinished();
        } else {
            Fragment fragment = new TutorialFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            // commitAllowingStateLoss lets the replace run even after state was saved, at the cost
            // of losing it if the activity is restored. executePendingTransactions then applies it
            // before the method returns. The other screen switches repeat this pattern.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * True only when the play-for-ads controller exists and reports a pending reward.
     * onLevelChosen then skips the ad, and it clears the reward afterward.
     */
    public boolean isRewarded() {
        if (GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController() != null) {
            return GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().isPendingReward();
        } else return false;
    }

    /**
     * LoadingFragment receives the level as its name string, while the game fragments receive the
     * enum. chosenLevel must be set first, or the NullPointerException is caught and logged with
     * no screen change.
     */
    private void showLoadingScreen() {
        GalmefenLog.debug(TAG, ">>showGAmeFieldScreen");
        prepareGameFieldActionbar();
        try {
            Fragment fragment = new LoadingFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("song_wrapper", songToPlay);
            bundle.putSerializable("show_in_preview", playMode);
            bundle.putString("difficulcy", chosenLevel.name());
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    private void showKeyboardFragment() {
        Fragment fragment = new PianoKeyboardPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("song_name", songToPlay.getSongTitle());
        bundle.putString("song_artist", songToPlay.getSongArtist());
        // has_voice is forced true in tutorial mode, whatever the song's channel.
        bundle.putBoolean("has_voice", isTutorialMode || songToPlay.hasVoiceChannel());
        bundle.putBoolean("is_tutorial", isTutorialMode);
        bundle.putString("SONG_UID", songToPlay.getUID());
        bundle.putSerializable("difficulcy", chosenLevel);
        bundle.putParcelable("song_wrapper", songToPlay);
        bundle.putSerializable("show_in_preview", playMode);

        // A stored high score is passed when an entry exists. Otherwise an entry is created, so
        // later screens find one.
        MySongEntry mySong = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());
        if (mySong != null) {
            bundle.putInt("high_score", mySong.getHighscore());
        } else {
            if (shouldAddToMySongs(songToPlay)) {
                new MySongEntry.Builder(songToPlay.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).create().updateSong();
            }
        }

        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void showBeforeSongScreen() {
        // Removes any pause overlay before replacing the container, and starts a new after-song
        // holder.
        hidePauseScreen();
        prepareBeforeSongActionbar();
        afterSong = new AftersongBaseFragmentHolder();

        Fragment fragment = null;
        // The keyboard setting alone picks the keyboard or drops variant of the before-song
        // screen, not the chosen level.
        if (GalmefenSettings.getInstance().isKeyboardEnabled()) {
            fragment = new KeyboardBeforeSongFragment();
        } else {
            fragment = new BeforeSongFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("song_name", songToPlay.getSongTitle());
        bundle.putString("song_artist", songToPlay.getSongArtist());
        bundle.putBoolean("has_keyboard", songToPlay.isKeyboardMIDI());
        bundle.putBoolean("has_voice", songToPlay.hasVoiceChannel());

        MySongEntry song = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());
        // Per-level best scores are passed only when an entry exists, so the fragment must handle
        // absent keys.
        if (song != null) {
            bundle.putInt("high_score", song.getHighscore());
            bundle.putInt("highestScoreBeginner", song.getBeginnerHighestScore());
            bundle.putInt("highestScoreIntermediate", song.getIntermidateHighestScore());
            bundle.putInt("highestScoreAdvanced", song.getAdvancedHighestScore());
            bundle.putInt("highestScoreKeyboard", song.getKeyboardHighestScore());
        } else {
            if (shouldAddToMySongs(songToPlay)) {
                new MySongEntry.Builder(songToPlay.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).create().updateSong();
            }
        }

        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Returns true for every song, so each caller's check always passes.
     */
    private boolean shouldAddToMySongs(CatalogSongEntry songToPlay) {
        return true;
    }

    /**
     * Uses plain commit, which throws IllegalStateException after state is saved. The exception is
     * swallowed and pauseFragment stays set, so a later call tries again.
     */
    private void hidePauseScreen() {
        if (pauseFragment != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(0, R.anim.slide_out_down);
                ft.remove(pauseFragment);
                ft.commit();
                fragmentManager.executePendingTransactions();
                pauseFragment = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reuses one PauseFragment instance across pauses and updates its difficulty before each show.
     * The pause container is made visible because the overlay lives outside the main container.
     */
    private void showPauseScreen() {
        if (canShowPauseScreen) {
            View pauseContainer = (FrameLayout) findViewById(R.id.pause_container);
            if (pauseFragment == null) {
                pauseFragment = new PauseFragment();
            }
            pauseFragment.setDifficulty(chosenLevel);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, 0);
            transaction.replace(R.id.pause_container, pauseFragment);
            pauseContainer.setVisibility(View.VISIBLE);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    private void showAfterSongScreen(PlayScore score) {
        // Returns early when the after-song screen is already current, so the direct call and the
        // deferred replay cannot stack two copies.
        boolean isAftersongAttached = UiUtils.isCurrentFragment(getSupportFragmentManager(), AftersongBaseFragmentHolder.class);
        GalmefenLog.debug(TAG, ">> showAfterSongScreen , isAftersongAttached:" + isAftersongAttached);
        if (!isAftersongAttached) {
            hidePauseScreen();

            // The keyboard screen keeps the bar hidden, so the song title is set only for the
            // drops levels.
            if (!DifficultyLevel.KEYBOARD.equals(getDifficultyLevel())) {
                prepareAfterSongActionbar();
            }

            Bundle args = new Bundle();
            if (isTutorialMode) {
                // The song parcelable is passed only in tutorial mode. Otherwise the fragment gets
                // just the uid under key_song_uid.
                args.putParcelable(EXTRA_STRING_SONG, songToPlay);
            }
            args.putString("key_song_uid", songToPlay.getUID());
            args.putBoolean("tutorial", isTutorialMode);
            args.putInt("hit_rate_percentage", score.getHitRate());
            args.putInt("timing_percentage", score.getTimingRate());
            args.putSerializable("difficulcy", chosenLevel);
            args.putInt("received_coins", score.getCoinsAmount());
            args.putInt("total_score", score.getScore());

            afterSong = new AftersongBaseFragmentHolder();
            afterSong.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            transaction.replace(R.id.container, afterSong);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Releases any previous voice player, then builds a new one from application folder +
     * separator + the versioned audio file name. If the file is missing, videoPlayer stays null
     * and null is returned. On IOException the new, unprepared player is still returned.
     */
    @Override
    public MediaPlayer createMediaPlayer() {
        // ----- kill current player if exists
        if (null != videoPlayer) {
            try {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                videoPlayer.reset();
                videoPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            videoPlayer = null;
        }

        String songaudio = SongListHelper.getAudioSongFileName(songToPlay.getUID(), songToPlay.getSongVersion());
        String songfileName = TextHelpers.appendTwo(new StringBuilder().append(Constants.PIANO_APPLICATION_FOLDER), File.separator, songaudio);
        try {
            if (new File(songfileName).exists()) {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                    videoPlayer.release();

                }
                videoPlayer = new MediaPlayer();
                try {
                    videoPlayer.setDataSource(songfileName);
                    videoPlayer.prepare();
                    MONITORED_AUDIO_LATENCY = 0;
                    videoPlayer.setOnSeekCompleteListener(new SeekLatencyListener(1));
                    // seekTo(0) is called twice, then the time of the seek is stamped in
                    // LAST_SEEK_OP. The seek-complete listener is attached before the seeks.
                    videoPlayer.seekTo(0);
                    videoPlayer.seekTo(0);
                    LAST_SEEK_OP = System.currentTimeMillis();
                    // The voice track plays at 0.8 on both channels; the rebuild path in
                    // beforeShowPianoGameFragment uses 1.0.
                    videoPlayer.setVolume(0.8f, 0.8f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                audioPlayer = null;
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }
        return videoPlayer;
    }

    /**
     * add, not replace, lays the onboarding on top of the current screen. The tag is what
     * removeTOUOnboardingFragment looks it up by. The four animations are: enter fade_in, exit
     * none, pop-enter none, pop-exit fade_out.
     */
    public void addTOUOnboardingFragment() {
        try {
            Fragment fragment = new TouOnboardingFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
            transaction.add(R.id.container, fragment, "TOUOnboardingFragment");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    public void removeTOUOnboardingFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("TOUOnboardingFragment");
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
                transaction.remove(fragment);
                // commitNowAllowingStateLoss removes it at once, and the
                // executePendingTransactions call below still flushes any other queued work even
                // when nothing was found.
                transaction.commitNowAllowingStateLoss();
            }
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    /**
     * Called by the loading screen once assets are ready. The voice player is built before the
     * players are stored, then the level decides between the keyboard and drops game screen.
     */
    @Override
    public void onAssetsLoaded(MidiPlayer midiPlayer, GalmefenPianoGame gdxGame) {
        prepareGameFieldActionbar();
        handleVoiceChannel(midiPlayer, gdxGame);
        this.midiPlayer = midiPlayer;
        this.gdxGame = gdxGame;

        if (DifficultyLevel.KEYBOARD.equals(chosenLevel)) {
            showKeyboardFragment();
        } else {
            showPianoGameFragment();
        }
    }

    @Override
    public void onLearnThisSongClicked() {
        // Forces the ADVANCED level and learn mode, then goes straight to the game. It skips the
        // ad, the my-songs update and the origChosenLevel bookkeeping done in onLevelChosen.
        chosenLevel = DifficultyLevel.ADVANCED;
        playMode = PianoGameFragment.MODE.LEARN_THIS_SONG;
        AnalyticsServiceInterface analytics = AnalyticsWrapper.getAnalytics();
        // Sends "-1" as the label when no song is set.
        analytics.trackEvent("Before Song", "learn this song", songToPlay == null ? "-1" : songToPlay.getUID(), 0);
        beforeShowPianoGameFragment();
    }

    @Override
    public void onLevelChosen(DifficultyLevel chosenLevel) {
        // Keeps the previous level for the asset-reuse check. Example: choosing ADVANCED after
        // BEGINNER leaves origChosenLevel = BEGINNER, which differs, so
        // beforeShowPianoGameFragment shows the loading screen.
        this.origChosenLevel = this.chosenLevel;
        this.chosenLevel = chosenLevel;
        playMode = PianoGameFragment.MODE.NORMAL;
        AnalyticsWrapper.getAnalytics().trackEvent("Before Song", "Difficulty level clicked", songToPlay.getSongTitle(), chosenLevel.ordinal());
        reporter.setDifficultyLevel(chosenLevel);
        // With an ad due and no pending reward, the ad is consumed and shown. If show() returns
        // true, play waits for the return: onResume sees adWasShown and calls onLevelChosen again,
        // now with shouldShowAd false. If show() returns false, play starts at once.
        if (shouldShowAd) {
            if (!isRewarded()) {
                shouldShowAd = false;
                adWasShown = true;
                AdProvider adProvider = AdProviderFactory.getEnabledAdProvider(this);
                GalmefenLog.info(TAG, "shouldShowAd adProvider: " + adProvider.getName());
                adProvider.setListener(new ShouldShowAdListener(this, adProvider));
                boolean show = adProvider.show(this);
                if (!show) {
                    GalmefenLog.info(TAG, "shouldShowAd adProvider: " + adProvider.getName() + ", show = false");
                    beforeShowPianoGameFragment();

                } else {
                    GalmefenLog.info(TAG, "shouldShowAd adProvider: " + adProvider.getName() + ", show = true");
                }
            } else {
                GalmefenLog.info(TAG, "shouldShowAd onLevelChosen shouldShowAd was true, isRewarded was true");
                beforeShowPianoGameFragment();
            }
        } else {
            GalmefenLog.info(TAG, "shouldShowAd onLevelChosen shouldShowAd was false");
            beforeShowPianoGameFragment();
        }
        MySongEntry song = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());

        // Creates or refreshes the my-songs entry with today's date and the payment type worked
        // out from the song.
        if(song == null) {
            new MySongEntry.Builder(songToPlay.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).create().updateSong();
        } else {
            song.setLastPlayDate(new Date()).setPaymentType(PaymentType.figureOut(songToPlay)).updateSong();
        }

        if (GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController() != null) {
            // The pending reward is cleared after every level choice, so a reward covers only one
            // ad skip.
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().setPendingReward(false);
        }
    }

    /**
     * Shows the piano game fragment, or defers it until the activity is resumed.
     */
    public void showPianoGameFragment() {
        if (!isResumed || isFinishing()) {
            needToShowPianoScreenAfterResume = true;
        } else {
            prepareGameFieldActionbar();

            // When the game fragment is already in the container, it is restarted in place instead
            // of being recreated.
            if (getSupportFragmentManager().findFragmentById(R.id.container) != null && getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName().equals(PianoGameFragment.class.getName())) {
                PianoGameFragment pianoGroundFragment = (PianoGameFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                pianoGroundFragment.onRestartGame();

            } else {
                try {
                    Fragment fragment = new PianoGameFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("difficulcy", chosenLevel);
                    bundle.putParcelable("song_wrapper", songToPlay);
                    bundle.putSerializable("show_in_preview", playMode);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment);
                    transaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                } catch (Throwable e) {
                    // The failure is logged and the screen is shown again on the next resume.
                    GalmefenLog.error(TAG, e);
                    needToShowPianoScreenAfterResume = true;
                }
            }
        }
    }

    private void showOrUpdateLeaderboardFragment(String songUid) {

        // A new leaderboard goes on the back stack so back returns to the previous screen. While
        // the activity is not alive, the transaction is only stored in pendingTransaction for
        // onResumeFragments.
        if (!UiUtils.isCurrentFragment(getSupportFragmentManager(), LeaderboardFragment.class) && !Strings.isNullOrEmpty(songUid)) {
            GalmefenLog.debug(TAG, ">> showOrUpdateLeaderboardFragment show");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.container, LeaderboardFragment.newInstance(songUid));
            pendingTransaction = ft;
            if (isActivityAlive) {
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                pendingTransaction = null;
            }
        } else {
            GalmefenLog.debug(TAG, ">> showOrUpdateLeaderboardFragment update");
            LeaderboardFragment leaderboardFragment = (LeaderboardFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            leaderboardFragment.updateLeaderboardList();
        }

        GalmefenLog.debug(TAG, "<< showOrUpdateLeaderboardFragment");
    }

    /**
     * Shows the loading screen, or the piano game directly when the assets for the chosen level are already loaded.
     */
    private void beforeShowPianoGameFragment() {
        // The keyboard level always goes through the loading screen. The drops levels reload only
        // when the level changed or the players are missing.
        if (DifficultyLevel.KEYBOARD.equals(getDifficultyLevel())) {
            reporter.biContext(BI.ContextField.PLAYER_KEYBOARD);
            showLoadingScreen();
        } else {
            reporter.biContext(BI.ContextField.PLAYER_DROPS);
            // Reuse needs origChosenLevel to be null or equal to chosenLevel, and both midiPlayer
            // and gdxGame to be set. Example: a replay at BEGINNER after BEGINNER with assets
            // loaded skips loading; origChosenLevel is updated only by onLevelChosen.
            if ((origChosenLevel == null || origChosenLevel.equals(chosenLevel)) && !(midiPlayer == null || gdxGame == null)) {
                // The notes sound pool is cleared and filled again for the new run.
                NotesSoundPool.getInstance().clear();
                NotesSoundPool.getInstance().init();
                if (songToPlay.hasVoiceChannel()) {
                    if (videoPlayer != null) {
                        try {
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                            }
                            // Rewinds the voice track to the start with the same double seek and
                            // time stamp as createMediaPlayer.
                            videoPlayer.seekTo(0);
                            videoPlayer.seekTo(0);
                            LAST_SEEK_OP = System.currentTimeMillis();
                        } catch (Throwable t) {
                            // If rewinding throws, a new player is built from the same file at
                            // full volume, and it is set to null when the file is gone.
                            String song = SongListHelper.getAudioSongFileName(songToPlay.getUID(), songToPlay.getSongVersion());
                            String vocalsTrackFileName = TextHelpers.appendTwo(new StringBuilder().append(Constants.PIANO_APPLICATION_FOLDER), File.separator, song);
                            boolean vocalsTrackExists = new File(vocalsTrackFileName).exists();
                            if (vocalsTrackExists) {
                                videoPlayer = new MediaPlayer();
                                try {
                                    videoPlayer.setDataSource(vocalsTrackFileName);
                                    videoPlayer.prepare();
                                    MONITORED_AUDIO_LATENCY = AUDIO_OFFSET_MSEC;
                                    videoPlayer.setOnSeekCompleteListener(new SeekLatencyListener(AUDIO_OFFSET_MSEC));
                                    videoPlayer.seekTo(0);
                                    videoPlayer.seekTo(0);
                                    videoPlayer.setVolume(1, 1);
                                } catch (Throwable e) {
                                    GalmefenLog.error(TAG, e);
                                }
                            } else {
                                videoPlayer = null;
                            }
                        }
                    }
                }
                showPianoGameFragment();
            } else {
                showLoadingScreen();
            }
        }
        // Any replay-ad marker is dropped once play has been dispatched.
        replayAdShown = false;
    }

    private void handleVoiceChannel(MidiPlayer player, GalmefenPianoGame gdx) {
        // Songs without a voice channel keep whatever videoPlayer already holds.
        if (songToPlay.hasVoiceChannel()) {
            videoPlayer = createMediaPlayer();
        }
    }

    @Override
    public MediaPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GalmefenPianoGame getGDXGame() {
        return gdxGame;
    }

    @Override
    public MidiPlayer getMidiPlayer() {
        return midiPlayer;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the activity also pauses a running drops game and marks the activity not alive
        // and not resumed.
        handlePauseEvent();
    }

    @Override
    public void onResumeFragments() {
        try {
            super.onResumeFragments();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e);
        }

        GalmefenLog.debug(TAG, "onResumeFragments replayAdShown : " + replayAdShown);

        // Only one deferred screen is replayed per resume, in this order: after-song, game,
        // before-song. Each flag is cleared when its screen is replayed.
        if (needToShowAfterSongAfterResume) {
            needToShowAfterSongAfterResume = false;
            // Learn mode returns to the before-song screen and turns off the stored
            // learn-this-song setting, as onSongFinished does.
            if (playMode == PianoGameFragment.MODE.LEARN_THIS_SONG) {
                ApplicationSettings.getInstance().setLearnThisSongMode(false);
                showBeforeSongScreen();
            } else {
                showAfterSongScreen(score);
            }
        } else if (needToShowPianoScreenAfterResume) {
            needToShowPianoScreenAfterResume = false;
            showPianoGameFragment();

        } else if (needToShowBeforeSongAfterResume) {
            needToShowBeforeSongAfterResume = false;
            showBeforeSongScreen();

        } else if (replayAdShown) {
            GalmefenLog.debug(TAG, "onResumeFragments replayAdShown (avoiding pause) : " + replayAdShown);
            replayAdShown = false;
        } else if (wasScreenPaused && getSupportFragmentManager() != null
                && getSupportFragmentManager().findFragmentById(R.id.container) != null
                && getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName()
                .equals(PianoGameFragment.class.getName())) {
            if (playMode == PianoGameFragment.MODE.LEARN_THIS_SONG) {
                onResumeClicked();
            } else {
                onResumeClicked();
            }
        }
        // When an ad was shown from the before-song screen, play starts on returning from the ad.
        // Only BeforeSongFragment is checked, not KeyboardBeforeSongFragment.
        if (chosenLevel != null && adWasShown) {
            if (UiUtils.isCurrentFragment(getSupportFragmentManager(), BeforeSongFragment.class)) {
                beforeShowPianoGameFragment();
            }
        }
        // A leaderboard deferred by showOrUpdateLeaderboardFragment is committed only when the
        // after-song screen is current. Otherwise it stays pending for a later resume.
        if (pendingTransaction != null && UiUtils.isCurrentFragment(getSupportFragmentManager(), AftersongBaseFragmentHolder.class)) {
            pendingTransaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            pendingTransaction = null;
        }
        // Set only after the replays above, so any screen change that checks isActivityAlive
        // during them still defers.
        isActivityAlive = true;
        wasScreenPaused = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to both the sign-in helper and the in-app purchase state, which ignore codes
        // they don't handle.
        GooglePlusHelper.onActivityResult(requestCode, resultCode, intent, this);
        InAppPurchaseState.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order: after-song with a score does nothing, an open pause overlay
        // resumes, and the loading and onboarding screens swallow back. Only the final branch
        // leaves the activity.
        if (UiUtils.isCurrentFragment(getSupportFragmentManager(), AftersongBaseFragmentHolder.class) && score != null) {
            // back is ignored on the after-song screen once a score exists
        } else if (getSupportFragmentManager().findFragmentById(R.id.pause_container) != null) {
            onResumeClicked();
        } else if (!UiUtils.isCurrentFragment(getSupportFragmentManager(), LoadingFragment.class) && !UiUtils.isCurrentFragment(getSupportFragmentManager(), TouOnboardingFragment.class)) {
            if (UiUtils.isCurrentFragment(getSupportFragmentManager(), PianoGameFragment.class)) {
                PianoGameFragment gameFragment = ((PianoGameFragment) getSupportFragmentManager().findFragmentById(R.id.container));

                // && stops early, so onPauseGame runs only when pausing is enabled, and the pause
                // overlay opens only when it returns true.
                if (gameFragment.isPauseEnable() && gameFragment.onPauseGame()) {
                    onPauseClicked();
                }
            } else if (UiUtils.isCurrentFragment(getSupportFragmentManager(), PianoKeyboardPlayerFragment.class)) {
                PianoKeyboardPlayerFragment f = ((PianoKeyboardPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.container));
                if (f.canPause()) {
                    AnalyticsWrapper.getAnalytics().trackEvent("Keyboard player", "Pause clicked", songToPlay.getSongTitle(), 0);
                    f.beforePause();
                    onPauseClicked();
                }
            } else if (UiUtils.isCurrentFragment(getSupportFragmentManager(), TutorialFragment.class)) {
                // On the tutorial screen, back is only logged.
                AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "Skip clicked", "", 0);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.open_main_screen, R.anim.close_player_screen);
            }
        }
        // The reporter is told about every back press, including ignored ones.
        reporter.playerBackClicked();
    }

    @Override
    public void onPauseClicked() {
        // The pause handling is queued on the UI thread, so it also works when the pause comes
        // from a background thread.
        runOnUiThread(new LearnModeRunnable(this));
        reporter.playerPauseClicked();
    }

    @Override
    public void onPlayAgainClicked() {
        // Repeats the ad-eligibility check from onCreate without the adWasShown condition, so each
        // play-again can earn a new preroll. The pause gate stays closed until onRestartSong
        // finishes.
        hidePauseScreen();
        NotesSoundPool notesPool = NotesSoundPool.getInstance();
        notesPool.clear();
        canShowPauseScreen = false;
        if (songToPlay != null && !SubscriptionsHelperBase.hasAdsFree() && !songToPlay.isVipSong()) {
            boolean userCanPlayForFree = songToPlay.getPrice() == 0 || GalmefenSettings.getInstance().isPrerollsEnabledForCoinsSongs() && !GalmefenSettings.getInstance().wasFyberUsed();
            if (userCanPlayForFree) {
                adWasShown = false;
                shouldShowAd = true;
            }
        }
        onRestartSong();
    }

    /**
     * Requires loaded assets, because midiPlayer is used with no null check. Both branches hide
     * the pause overlay, reset the pause and replay flags and dispatch play. The ad branch also
     * uses up shouldShowAd, installs a listener and sets adWasShown, so the next onResume replays
     * onLevelChosen.
     */
    public void onRestartSong() {
        isResumed = true;
        midiPlayer.reset();
        midiPlayer.reloadNotes();
        NotesSoundPool.getInstance().clear();

        if (shouldShowAd) {
            shouldShowAd = false;
            adWasShown = true;
            wasScreenPaused = false;
            AdProvider adProvider = AdProviderFactory.getEnabledAdProvider(this);
            GalmefenLog.info(TAG, "shouldShowAd adProvider: " + adProvider.getName());
            adProvider.setListener(new RestartSongAdListener(this, adProvider));

            GalmefenLog.info(TAG, "shouldShowAd adProvider: " + adProvider.getName() + ", show = false");
            hidePauseScreen();
            isResumed = true;
            replayAdShown = false;
            canShowPauseScreen = true;
            beforeShowPianoGameFragment();
        } else {
            GalmefenLog.info(TAG, "shouldShowAd onLevelChosen shouldShowAd was false");
            hidePauseScreen();
            isResumed = true;
            replayAdShown = false;
            canShowPauseScreen = true;
            beforeShowPianoGameFragment();
        }
    }

    private void handlePauseEvent() {
        // Only a drops game in the container is paused here. The keyboard player is not touched.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.container).getClass().getName().equals(PianoGameFragment.class.getName())) {
                PianoGameFragment f = ((PianoGameFragment) getSupportFragmentManager().findFragmentById(R.id.container));

                f.onPauseGame();
            }
        }

        wasScreenPaused = true;
        isActivityAlive = false;
        isResumed = false;
    }

    @Override
    public void onResumeClicked() {
        // For the drops levels, the container is cast to the game fragment and a mismatch is only
        // logged. For the keyboard level, an instanceof check guards the resume.
        hidePauseScreen();
        if (!DifficultyLevel.KEYBOARD.equals(getDifficultyLevel())) {
            try {
                ((PianoGameFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onResumeGame();
                AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Resume Clicked", songToPlay.getSongTitle(), 0);
            } catch (ClassCastException e) {
                GalmefenLog.error(TAG, e.getMessage());
            }
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PianoKeyboardPlayerFragment) {
                ((PianoKeyboardPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.container)).afterResume();
            }
        }
    }

    @Override
    public void onChooseAnotherDifficultyClicked() {
        AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Change level Clicked", songToPlay.getSongTitle(), 0);
        if (audioPlayer != null) {
            audioPlayer.seekTo(0);
        }
        // When the activity is not alive, the before-song screen is deferred to onResumeFragments.
        if (isActivityAlive) {
            showBeforeSongScreen();
        } else {
            needToShowBeforeSongAfterResume = true;
        }
    }

    @Override
    public void onChooseAnotherSongClicked(boolean saveScoreAndAward) {
        Intent intent = new Intent();
        // Score extras are added only when asked for and a score exists. The tutorial flag is
        // always returned.
        if (saveScoreAndAward && score != null) {
            intent.putExtra("hit_rate_percentage", score.getHitRate());
            intent.putExtra("timing_percentage", score.getTimingRate());
        }
        intent.putExtra(EXTRA_STRING_TUTORIAL, isTutorialMode);
        setResult(RESULT_OK, intent);

        // Calls the superclass back handling directly, skipping the screen checks in this class's
        // onBackPressed.
        super.onBackPressed();
        AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Choose new song Clicked", songToPlay.getSongTitle(), 0);
        overridePendingTransition(R.anim.open_main_screen, R.anim.close_player_screen);
    }

    @Override
    public void onSongFinished(PlayScore score) {
        // The score is stored after dispatch. The direct path uses the parameter, and the deferred
        // path reads this.score on resume.
        if (isActivityAlive) {
            if (playMode == PianoGameFragment.MODE.LEARN_THIS_SONG) {
                ApplicationSettings.getInstance().setLearnThisSongMode(false);
                showBeforeSongScreen();
            } else {
                showAfterSongScreen(score);
            }
        } else {
            needToShowAfterSongAfterResume = true;
        }
        this.score = score;
    }

    @Override
    public void onSongLoadingFailed() {
        // Returns the download-failed code to the caller and closes the player with the same
        // transition as a normal exit.
        setResult(DOWNLOAD_FAILED_RESULT);
        finish();
        overridePendingTransition(R.anim.open_main_screen, R.anim.close_player_screen);
    }

    public void showLeaderboardFragment(String songName) {

        // Unlike showOrUpdateLeaderboardFragment, this commits at once with no deferral while
        // paused.
        if (!UiUtils.isCurrentFragment(getSupportFragmentManager(), LeaderboardFragment.class)
                && !Strings.isNullOrEmpty(songName)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.container, LeaderboardFragment.newInstance(songName)).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    private void updateCoinsBalance(boolean animateExpenses) {
        if (coinsView != null) {
            coinsView.update(animateExpenses);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The game, the MIDI player and both media players are released and nulled, so nothing
        // keeps them after the activity ends.
        if (gdxGame != null) {
            gdxGame.dispose();
            gdxGame = null;
        }
        if (midiPlayer != null) {
            midiPlayer.destroyPlayer();
            midiPlayer = null;
        }
        if (videoPlayer != null) {
            try {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                videoPlayer.release();
            } catch (IllegalStateException e) {

            }
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on each resume and unregistered only in onStop.
        registerReceiver();
        updateCoinsBalance(false);
        AdProviderFactory.resumeAll(this);
        isResumed = true;
        GalmefenLog.debug(TAG, "onResume");
        Bundle b = getIntent().getExtras();
        // The tutorial flag is read again from the intent, so a change made by onTutorialFinished
        // to the song does not change this flag.
        isTutorialMode = b.getBoolean(EXTRA_STRING_TUTORIAL);
        b.getBoolean(EXTRA_SKIP_BEFORE_SONG);
        // Returning from an ad replays onLevelChosen with the same level once. adWasShown is
        // cleared first, and shouldShowAd is false by then, so no second ad is shown.
        if (adWasShown) {
            adWasShown = false;
            if (getDifficultyLevel() != null) {
                onLevelChosen(getDifficultyLevel());
            }
        }

        // The sound pool is reset on every resume.
        NotesSoundPool.getInstance().clear();
        NotesSoundPool.getInstance().init();

    }

    @Override
    public void onTutorialFinished() {
        prepareGameFieldActionbar();
        // The song and level must be set before showLoadingScreen, which reads both. The tutorial
        // is always recorded as a FREE song.
        songToPlay = CatalogSongEntry.TUTORIAL;
        chosenLevel = GalmefenSettings.getInstance().isKeyboardTutorialEnabled() ? DifficultyLevel.KEYBOARD : DifficultyLevel.ADVANCED;
        playMode = PianoGameFragment.MODE.TUTORIAL;

        showLoadingScreen();
        MySongEntry song = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());
        if (song == null) {
            new MySongEntry.Builder(songToPlay.getUID()).setLastplayDate(new Date()).setPaymentType(PaymentType.FREE).create().updateSong();
        } else {
            song.setLastPlayDate(new Date()).setPaymentType(PaymentType.FREE).updateSong();
        }

        AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "Exit-Tutorial-song", "", 0);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        GalmefenLog.debug(TAG, "GoogleApiClient connection failed: " + connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
        GalmefenLog.debug(TAG, "GoogleApiClient not connected: " + i);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        GalmefenLog.debug(TAG, "GoogleApiClient connected.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tutorial shows no menu. Otherwise the high-score item is shown only for a stored
        // score above zero.
        if (isTutorialMode) {
            return true;
        }

        getMenuInflater().inflate(R.menu.before_song, menu);
        MenuItem highScoreMenu = menu.findItem(R.id.menu_high_score);
        HighScoreView highscoreWidget = (HighScoreView) highScoreMenu.getActionView();
        final MySongEntry song = GalmefenSettings.getInstance().getMySong(songToPlay.getUID());
        if (song != null && song.getHighscore() > 0) {
            highscoreWidget.update(song.getHighscore());
            highScoreMenu.setVisible(true);
        } else {
            highScoreMenu.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up in the action bar follows the same screen rules as the back key.
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Null until a level is chosen; onResume checks for that before replaying onLevelChosen.
     */
    @Override
    public DifficultyLevel getDifficultyLevel() {
        return chosenLevel;
    }
}
