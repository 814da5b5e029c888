/*
 * Decides whether a catalog song may be played by watching a rewarded ad, keeps per-song play
 * counters as Gson-encoded JSON in a private SharedPreferences file keyed by song UID, and starts
 * the ad flow. The controller registers itself as its own first activation listener, so activate
 * and deactivate switch its active flag along with any other listeners, and configure picks one of
 * the two from the settings. Every play or timer check loads the song's state, creating and saving
 * a default on first access. Ad completion goes to listener objects that receive this controller
 * and the context.
 */
package com.callavex.piano.features.playForAds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import ads.AdCompletionNotifier;
import ads.AdDoneCompletionListener;
import ads.AdShowRunnable;
import ads.SongAdCompletedListener;

import com.badoo.mobile.util.WeakHandler;
import com.facebook.FacebookSdk;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.FeatureActivationListener;
import com.callavex.piano.features.playForAds.providers.PlayForAdConditionsDecorator;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.ads.AdProvider;
import com.callavex.piano.wrappers.ads.AdProviderFactory;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PlayForAdsController implements FeatureActivationListener {
    private static final String TAG = PlayForAdsController.class.getSimpleName();

    /**
     * Changed only through featureActivated and featureDeactivated, which run when activate or
     * deactivate notifies this controller as a listener.
     */
    private boolean active;
    /**
     * Only stored and returned here; nothing in this class reads it to make a decision.
     */
    private boolean pendingReward;

    /**
     * Notified in registration order, with this controller always first because init adds it.
     */
    private List<FeatureActivationListener> activationListeners = new ArrayList<>();
    /**
     * Supplies the global conditions that both allowedToPlay and isGloballyAllowedToPlay require.
     */
    private PlayForAdConditionsDecorator conditionsDecorator = new PlayForAdConditionsDecorator(null);

    private Gson gson;
    private WeakHandler weakHandler;
    private SharedPreferences prefs;
    /**
     * Kept in memory only and never cleared, so songs stay recorded for the life of this
     * controller instance.
     */
    private Set<String> activeSongsUIDs = new HashSet<>();

    public PlayForAdsController() {
        init();
    }

    /**
     * Checks the global feature conditions, and that the song either still has
     * remaining plays or its waiting time until the next play has passed.
     */
    private boolean allowedToPlay(PlayForAdsContext context) {
        final boolean globalFeatureConditions;
        final boolean remainingPlays;
        final boolean secondsLeftToPlay;

        globalFeatureConditions = conditionsDecorator.canShow();
        // Any count other than zero passes, including negative ones; the call also creates and
        // saves a state if the song has none yet.
        remainingPlays          = countRemainingPlaysForSong(context.getSongEntry()) != 0 ? true : false;
        // True only when secondsLeftForNextPlay returns 0; because it truncates, a barrier 999 ms
        // away already yields 0 and counts as passed.
        secondsLeftToPlay       = secondsLeftForNextPlay(context.getSongEntry()) < 1L ? true : false;

        GalmefenLog.debug(TAG, "<< allowedToPlay " +
                "globalFeatureConditions=" + globalFeatureConditions + "," +
                "remainingPlays=" + remainingPlays + "," +
                "secondsLeftToPlay=" + secondsLeftToPlay);
        return globalFeatureConditions && (remainingPlays || secondsLeftToPlay);
    }

    /**
     * Reads the JSON stored under the song's UID. When nothing is stored, it builds a default
     * state and saves it, so a read of an unknown song writes to the preferences.
     */
    private SongEntryState getOrCreateSongEntryState(CatalogSongEntry song) {
        GalmefenLog.debug(TAG, "PlayForAd got request for state of " + song.getUID());
        String songEntryState = prefs.getString(song.getUID(), null);
        if (songEntryState != null) {
            SongEntryState songState = gson.fromJson(songEntryState, SongEntryState.class);
            GalmefenLog.debug(TAG, "PlayForAd got request for state of " + song.getUID()
                    + ", state exists, " + songState.toString());
            return songState;
        } else {
            // Full repeat cap, no plays yet and a barrier of -1, which lies in the past and gives
            // zero seconds left to wait.
            SongEntryState songEntryState1
                    = new SongEntryState(
                    GalmefenSettings.getInstance().getPlayForAdsRepeatCap(), 0, -1L);
            prefs.edit().putString(song.getUID(),
                    gson.toJson(songEntryState1, SongEntryState.class)).apply();
            GalmefenLog.debug(TAG, "PlayForAd got request for state of " + song.getUID()
                    + ", state does not exist, creating new one now.");
            return songEntryState1;
        }
    }

    private void init() {
        gson = new Gson();
        weakHandler = new WeakHandler(Looper.getMainLooper());
        // Self-registration is what lets activate and deactivate change this controller's own
        // active flag.
        addActivationListener(this);

        prefs = GalmefenApplication.getInstance().getSharedPreferences(FacebookSdk.getApplicationContext()
                .getResources().getString(R.string.play_for_ads_storage_file_name), Context.MODE_PRIVATE);
    }

    /**
     * The apply call writes asynchronously, but the next getString on the same preferences already
     * sees the new value.
     */
    private SongEntryState saveSongEntryState(CatalogSongEntry song, SongEntryState state) {
        prefs.edit().putString(song.getUID(), gson.toJson(state, SongEntryState.class)).apply();
        return state;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The context is not used. Every registered listener, including this controller, receives
     * featureActivated.
     */
    public void activate(PlayForAdsContext context) {
        for (FeatureActivationListener listener : activationListeners) {
            listener.featureActivated();
        }
    }

    public void addActivationListener(FeatureActivationListener listener) {
        activationListeners.add(listener);
    }

    /**
     * Shows a rewarded ad without checking the global conditions or the song's counters; only the
     * active flag is tested.
     */
    public void coinsForAd(PlayForAdsContext context, OnCompleteListener onCompleteListener) {
        if (isActive()) {
            // Keeps the screen on while the ad plays; the completion listener clears the flag,
            // or the branch below when no ad is available.
            context.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Uses the unconditioned provider lookup, unlike the single-argument playForAd.
            final AdProvider provider =
                    AdProviderFactory.getUnconditionedEnabledRewardedAdProvider(context.getActivity());
            GalmefenLog.debug(TAG, "CoinsForAd got provider: " + provider.getName());

            provider.setListener(new AdCompletionNotifier(context, onCompleteListener));
            if (provider.isAvailable()) {
                provider.show(context.getActivity());
                GalmefenLog.debug(TAG, "CoinsForAd called show on: " + provider.getName());
            } else {
                context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                UiUtils.makeToast(context.getActivity(), "This option is currently unavailable, please try again later.", 0);
            }
        } else {
            GalmefenLog.debug(TAG, "CoinsForAd Controller is not active.");
        }
    }

    /**
     * Call this after settings are loaded; it is the only place here that switches the feature
     * from the settings.
     */
    public void configure() {
        if (GalmefenSettings.getInstance().isPlayForAdsEnabled()) {
            // The new context is empty, which is fine because activate ignores it.
            activate(new PlayForAdsContext());
        } else {
            // Passing null is fine because deactivate ignores its context.
            deactivate(null);
        }
    }

    /**
     * Reads the stored state, creating it with the full repeat cap if it is missing.
     */
    public int countRemainingPlaysForSong(CatalogSongEntry song) {
        return getOrCreateSongEntryState(song).getCurrentRemainingPlays();
    }

    /**
     * Every registered listener, including this controller, receives featureDeactivated, so
     * isActive returns false afterwards.
     */
    public void deactivate(PlayForAdsContext context) {
        for (FeatureActivationListener listener : activationListeners) {
            listener.featureDeactivated();
        }
    }

    @Override
    public void featureActivated() {
        setActive(true);
    }

    @Override
    public void featureDeactivated() {
        setActive(false);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Skips the per-song counters; it only combines the active flag with the global conditions.
     */
    public boolean isGloballyAllowedToPlay() {
        return isActive() && conditionsDecorator.canShow();
    }

    public boolean isPendingReward() {
        return pendingReward;
    }

    /**
     * Plays and seconds are read before the checks so the analytics label and the timer branch can
     * use them. When the controller is active and allowedToPlay passes, it keeps the screen on,
     * marks the song, shows a 10-second loading screen and asks the rewarded provider to show an
     * ad, and SongAdCompletedListener handles the outcome.
     */
    public void playForAd(PlayForAdsContext context) {
        final int plays = countRemainingPlaysForSong(context.getSongEntry());
        final long seconds = secondsLeftForNextPlay(context.getSongEntry());

        if (isActive() && allowedToPlay(context)) {

            context.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Recorded before knowing whether an ad is available, so the song stays marked even
            // when the provider cannot show one.
            activeSongsUIDs.add(context.getSongEntry().getUID());

            AnalyticsWrapper.getAnalytics().trackEvent("RewardedSong",
                    "RewardedSongClicked",
                    "" + plays, 0l);

            ClearLoadingActivity.startLoading(context.getActivity(), 10, TimeUnit.SECONDS);

            final AdProvider provider = AdProviderFactory.getEnabledRewardedAdProvider(context.getActivity());
            GalmefenLog.debug(TAG, "PlayForAd got provider: " + provider.getName());
            provider.setListener(new SongAdCompletedListener(this, context));
            if (provider.isAvailable()) {
                // The last pre-roll time is updated only when an ad is actually shown.
                GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
                provider.show(context.getActivity());
                GalmefenLog.debug(TAG, "PlayForAd called show on: " + provider.getName());
            } else {
                context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                UiUtils.makeToast(context.getActivity(), "This option is currently unavailable, please try again later.", 0);
            }
        } else {
            // Runs even when the controller is inactive. For example, plays 0 and seconds 120 log
            // a timer click, while plays 0 and seconds 1 fall through to the debug message.
            if (plays == 0 && seconds > 1) {
                AnalyticsWrapper.getAnalytics().trackEvent("RewardedSong",
                        "RewardedSongTimerClicked",
                        "", 0l);
            } else {
                GalmefenLog.debug(TAG, "PlayForAd Controller is not active.");
            }
        }
    }

    public void removeActivationListener(FeatureActivationListener listener) {
        activationListeners.remove(listener);
    }

    /**
     * Restores the full repeat cap and sets the barrier to 0 so no wait remains; totalPlays is
     * kept as stored.
     */
    public void resetSongState(CatalogSongEntry song) {
        final SongEntryState songEntryState = getOrCreateSongEntryState(song);
        songEntryState.setCurrentRemainingPlays(GalmefenSettings.getInstance().getPlayForAdsRepeatCap());
        songEntryState.setPlayTimestampBarrier(0L);
        saveSongEntryState(song, songEntryState);
    }

    /**
     * Converts the remaining time to the barrier into whole seconds, clamped at zero.
     */
    public long secondsLeftForNextPlay(CatalogSongEntry song) {
        final SongEntryState songEntryState = getOrCreateSongEntryState(song);
        GalmefenLog.debug(TAG, "secondsLeftForNextPlay [" + song.getUID() + "]: " +
                "PlayTimestampBarrier = " + songEntryState.getPlayTimestampBarrier() + ", " +
                "ServerAdjustedTimeInMillis = " + DateUtils.getServerAdjustedTimeInMillis() + ", " +
                "diff = " + (songEntryState.getPlayTimestampBarrier() - DateUtils.getServerAdjustedTimeInMillis()) + ", " +
                "max = " + Math.max(songEntryState.getPlayTimestampBarrier() - DateUtils.getServerAdjustedTimeInMillis(), 0L));
        // For example, a barrier 90,500 ms ahead of the server-adjusted time gives 90, and a
        // barrier already passed gives 0.
        return Math.max(songEntryState.getPlayTimestampBarrier() - DateUtils.getServerAdjustedTimeInMillis(), 0L) / 1000;
    }

    public void setPendingReward(boolean pendingReward) {
        this.pendingReward = pendingReward;
    }

    /**
     * True only for a song that is not marked by playForAd in this instance and does not allow
     * play-for-ad.
     */
    public boolean shouldAddToMySongs(CatalogSongEntry song) {
        return !activeSongsUIDs.contains(song.getUID()) && !song.isAllowsPlayForAd();
    }

    /**
     * Unlike the single-argument overload, this one checks neither the active flag nor the song's
     * counters.
     */
    public void playForAd(PlayForAdsContext context, OnCompleteListener onCompleteListener) {
        final AdProvider provider =
                AdProviderFactory.getUnconditionedEnabledRewardedAdProvider(context.getActivity());

        provider.setListener(new AdDoneCompletionListener(this, onCompleteListener,
                provider, context));

        // The ad is shown 750 ms later from the main-looper handler created in init, not right
        // away.
        weakHandler.postDelayed(new AdShowRunnable(context, provider), 750L);
    }

    /**
     * Exposes the private load-or-create to any caller that holds a controller.
     */
    public static SongEntryState getSongEntryState(PlayForAdsController controller, CatalogSongEntry song) {
        return controller.getOrCreateSongEntryState(song);
    }

    /**
     * Exposes the private save; it returns the same state that was passed in.
     */
    public static SongEntryState persistSongEntryState(PlayForAdsController controller, CatalogSongEntry song, SongEntryState state) {
        return controller.saveSongEntryState(song, state);
    }
}
