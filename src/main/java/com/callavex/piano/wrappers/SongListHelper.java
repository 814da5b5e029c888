/*
 * Decides what happens when a song in the catalog list is tapped and launches the game screen for
 * it. onSongClicked walks a fixed order of checks (lucky-piano prize, play-for-ad, subscription,
 * VIP lock, price and balance) and either shows a popup or routes to startBeforeSong,
 * startBeforeSongVip or startGameFiled. Those launchers check connectivity against isSongLocal
 * before starting GameActivity for result with GAME_ACTIVITY_REQ_CODE, and onActivityResult
 * handles what comes back. The remaining helpers build versioned asset file names and check
 * whether the MIDI file is on disk or among the app assets.
 */
package com.callavex.piano.wrappers;

import app.zalmelor.LogWriteTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.Constants;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.ui.fragments.BadConnectionPopup;
import com.callavex.piano.ui.fragments.ListFragment;
import com.callavex.piano.ui.fragments.ExchangePopup;
import com.callavex.piano.ui.fragments.RewardSongPopup;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.FileUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class SongListHelper {
    /**
     * Request code sent with every GameActivity launch in this class; onActivityResult matches on
     * it.
     */
    public static final int GAME_ACTIVITY_REQ_CODE = 1013;
    /**
     * Matched in onActivityResult, where the result's action string picks the next screen.
     */
    private static final int NEED_MORE_COINS_REQ_CODE = 1012;

    private static final String TAG = SongListHelper.class.getSimpleName();

    /**
     * Goes straight to the VIP launch checks, skipping the lock and price checks that
     * onSongClicked performs.
     */
    public static void startSongVip(CatalogSongEntry currentPlaying, MainActivity activity) {

        startBeforeSongVip(currentPlaying, activity);
    }

    /**
     * Returns -1 for a null song. VIP status is tested before price, so a VIP song gives 5 or 6
     * whatever its price. For a priced song, the balance decides affordability and a positive sale
     * discount picks the sale variant. For example, price 50, balance 30 and discount 10 give 2.
     */
    public static int getAnalyticsSongType(CatalogSongEntry song) {
        if (song == null) {
            return -1;
        }
        final int CASE_VIP = 5;
        final int CASE_VIP_EXPIRED = 6;
        final int CASE_REGULAR_SALE = 1;
        final int CASE_REGULAR_NO_COINS_SALE = 2;
        final int CASE_REGULAR = 3;
        final int CASE_REGULAR_NO_COINS = 4;
        final int CASE_FREE = 0;
        if (song.isVipSong()) {
            if (SubscriptionsHelperBase.hasSubscription()) {
                return CASE_VIP;
            } else {
                return CASE_VIP_EXPIRED;
            }
        } else if (song.getPrice() == 0) {
            return CASE_FREE;
        } else if (BalanceTableWrapper.getInstance().getCoinsBalance() >= song.getPrice()) {
            if (song.getSaleDiscount() > 0) {
                return CASE_REGULAR_SALE;
            }
            return CASE_REGULAR;
        } else {
            if (song.getSaleDiscount() > 0) {
                return CASE_REGULAR_NO_COINS_SALE;
            }
            return CASE_REGULAR_NO_COINS;
        }
    }

    /**
     * With uid abc and version 3 this gives abc_ver3_a.m4a; a null, empty or "0" version gives
     * abc_a.m4a. The other name helpers use the same version rule but place the suffix
     * differently.
     */
    public static String getAudioSongFileName(String uid, String version) {
        String topFolder = "";

        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            topFolder = uid + "_ver" + version + "_a.m4a";
        } else {
            topFolder = uid + "_a.m4a";
        }
        return topFolder;
    }

    /**
     * The version goes after _k: abc with version 3 gives abc_k_ver3.m4a, otherwise abc_k.m4a.
     */
    public static String getKeyboardAudioSongFileName(String songId, String version) {
        String fileName = "";
        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            fileName = songId + "_k_ver" + version + ".m4a";
        } else {
            fileName = songId + "_k.m4a";
        }
        return fileName;
    }

    /**
     * abc with version 3 gives abc_k_ver3.mid, otherwise abc_k.mid.
     */
    public static String getKeyboardSongFileName(String songId, String version) {
        String fileName;

        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            fileName = (songId + "_k_ver" + version + ".mid");
        } else {
            fileName = songId + "_k.mid";
        }
        return fileName;
    }

    /**
     * The song must not be null. Its UID and version go to the string overload, whose result is
     * the name looked up on disk and in assets.
     */
    public static String getSongFileName(CatalogSongEntry song) {
        return getSongFileName(song.getUID(), song.getSongVersion());
    }

    /**
     * A null song yields the empty string, which isSongLocal reads as not on disk.
     */
    private static String getSongLocalPath(CatalogSongEntry song) {
        if (null != song) {
            return getSongLocalPath(song.getUID(), song.getSongVersion());
        }
        return "";
    }

    /**
     * abc with version 3 gives abc_ver3_p.m4a, otherwise abc_p.m4a.
     */
    public static String getSongPreviewFileName(String uid, String version) {
        String fileName;

        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            fileName = (uid + "_ver" + version + "_p.m4a");
        } else {
            fileName = uid + "_p.m4a";
        }
        return fileName;
    }

    /**
     * abc with version 3 gives abc_ver3.mp4, otherwise abc.mp4.
     */
    public static String getVideoSongFileName(String uid, String version) {
        String topFolder = "";

        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            topFolder = uid + "_ver" + version + ".mp4";
        } else {
            topFolder = uid + ".mp4";
        }
        return topFolder;
    }

    /**
     * Only the root of the assets folder is listed, so a file in an asset subfolder is not found,
     * and the listing is read again on every call. An IOException is logged and treated as absent.
     */
    public static boolean isSongInAssests(CatalogSongEntry song) {
        boolean sonFileExists;

        try {
            sonFileExists = Arrays.asList(GalmefenApplication.getInstance().getResources().getAssets().list("")).contains(getSongFileName(song));
        } catch (IOException e) {
            GalmefenLog.error(TAG, e.getMessage());
            sonFileExists = false;
        }

        return sonFileExists;
    }

    public static boolean isSongLocal(CatalogSongEntry song) {

        // The disk check runs first, and the asset listing runs only when the file is not on disk.
        // The song must not be null, because the asset check dereferences it.
        if (!"".equals(getSongLocalPath(song)) || isSongInAssests(song)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the tutorial, download-failure and two coin-screen branches. An
     * ordinary game finish shows a songbook popup when possible yet still returns false.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, MainActivity activity) {

        DataUtils.dumpIntent(data);

        switch (requestCode) {

            case GAME_ACTIVITY_REQ_CODE:
                // Requires both RESULT_OK and non-null data. A cancelled or data-less return falls
                // through to the download-failure test and then to false.
                if (resultCode == Activity.RESULT_OK && (null != data)) {

                    // The tutorial flag defaults to false when the extra is absent.
                    boolean isTutorial = data.getBooleanExtra("Tutorial", false);
                    if (isTutorial) {
                        FileUtils.downloadAssets();
                        // Posted sticky so that a subscriber registering later still receives the
                        // latest event.
                        EventBus.getDefault().postSticky(new MainActivity.InitOfferEvent(false, false));

                        // The reward popup is skipped when settings say to skip the tutorial, but
                        // the method still returns true.
                        if (!GalmefenSettings.getInstance().shouldSkipTutorial()) {
                            RewardSongPopup rewardSongPopup = new RewardSongPopup();
                            rewardSongPopup.show(activity.getSupportFragmentManager(), "rewardFragmentTag");
                        }
                        return true;
                    } else {
                        // Show a songbook popup if applicable
                        SongbookPopupsProvider.getInstance().showPopupIfPossible(activity);
                    }
                } else if (resultCode == GameActivity.DOWNLOAD_FAILED_RESULT) {
                    // Song download failed. Notify user of bad connection.
                    BadConnectionPopup.newInstance(R.string.bad_connection_msg_no_song,
                            R.string.dialog_confirm_report_problem_button_ok, 1).show(activity
                            .getSupportFragmentManager(), null);

                    return true;
                }

                break;
            case NEED_MORE_COINS_REQ_CODE:
                // The action string chooses the follow-up screen; any other action returns false.
                if (resultCode == Activity.RESULT_OK && (null != data) && (null != data.getAction())) {
                    if ("getFreeCoins".equals(data.getAction())) {
                        activity.showUpgradeToVIPFragment();
                        return true;

                    } else if ("subscription".equals(data.getAction())) {
                        activity.showBecomeVipFragment(R.string.vip_action_bar_title);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A null song is ignored. Checks run in a fixed order and the first match wins: lucky-piano
     * prize, play-for-ad, subscription intro, locked VIP song, unpaid priced song, then a direct
     * start. Most branches post their work to the activity's weak handler with a 100 ms delay
     * instead of running it inline.
     */
    public static void onSongClicked(CatalogSongEntry song, MainActivity activity, BaseSongAdapter adapter) {

        if (null != song) {
            // True for every song while a subscription is active, and for VIP songs when settings
            // skip VIP.
            final boolean isVipIntro = SubscriptionsHelperBase.hasSubscription()
                    || (GalmefenSettings.getInstance().shouldSkipVip() && song.isVipSong());
            // Make sure the preview is stopped.
            EventBus.getDefault().post(new ListFragment.StopPreviewRequest());
            boolean isLuckyPianoActive = GalmefenApplication.getInstance()
                    .getFeaturesController().getLuckyPianoController()
                    .isSongGivenAsPrize(song);
            // A prize song goes straight to the game field, bypassing every lock and price check
            // below.
            if (isLuckyPianoActive) {
                activity.getWeakHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SongListHelper.startGameFiled(song, activity);
                    }
                }, 100);
                return;
            }
            // A song without a MySong record, or with a hidden one, is still eligible for
            // play-for-ad.
            boolean hasUserPlayedForAd = GalmefenSettings.getInstance().getMySong(song.getUID()) != null && GalmefenSettings.getInstance().getMySong(song.getUID()).isVisible();
            // This test comes before the subscription and VIP tests, so even a subscriber is
            // routed here when all three conditions hold.
            if (!hasUserPlayedForAd &&
                    GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().isGloballyAllowedToPlay()
                    && song.isAllowsPlayForAd()) {
                GalmefenLog.debug(TAG, "PlayForAd song selected.");
                activity.getWeakHandler().postDelayed(new LogWriteTask(song, activity, adapter, 12, false), 100);
            } else if (isVipIntro) {
                activity.getWeakHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SongListHelper.startBeforeSongVip(song, activity);
                    }
                }, 100);
            } else if (song.isVipSong()) {
                // For a VIP song without a subscription, a TaskRunnable is posted and the song is
                // added to the lucky-piano wish list right away.
                activity.getWeakHandler().postDelayed(new TaskRunnable(activity, 27), 100L);
                GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().addSongToWishList(song);
            } else if (song.getPrice() != 0 && !MySongs.isSongUnlocked(song) && !GalmefenSettings.getInstance().shouldSkipPaying()) {
                // Example: price 100 with balance 80 shows the need-coins message, while a balance
                // of 100 or more moves on to the exchange popup.
                if (BalanceTableWrapper.getInstance().getCoinsBalance() < song.getPrice()) {
                    activity.getWeakHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.showNeedCoinsMsg(song, activity);
                        }
                    }, 100);
                    GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().addSongToWishList(song);
                } else {
                    // When offline with no local copy, the bad-connection popup is shown at once
                    // rather than delayed, and the song is not wish-listed.
                    if (!GalmefenApplication.isNetworkConnected() && !isSongLocal(song)) {
                        BadConnectionPopup.newInstance(R.string.bad_connection_msg_no_song,
                                R.string.dialog_confirm_report_problem_button_ok, true).show(activity
                                .getSupportFragmentManager(), null);
                    } else {
                        activity.getWeakHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ExchangePopup.newInstance(song).show(activity.getSupportFragmentManager(), null);
                            }
                        }, 100);
                        GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().addSongToWishList(song);
                    }
                }

            } else {
                // Free, unlocked or skip-paying songs start directly, still subject to the
                // connectivity check in startBeforeSong.
                startBeforeSong(song, activity);
            }
        }
    }

    /**
     * The song is put in a Bundle under key Song, and that Bundle is itself the Song extra, so the
     * receiver reads a Bundle rather than a Parcelable. Starting for result lets onActivityResult
     * see GAME_ACTIVITY_REQ_CODE. overridePendingTransition must follow the start call to apply to
     * this launch.
     */
    public static void showBeforeSongFragment(CatalogSongEntry item, FragmentActivity activity) {

        Intent intent = new Intent(activity, GameActivity.class);
        Bundle arg = new Bundle();
        arg.putParcelable("Song", item);
        intent.putExtra("Song", arg);
        activity.startActivityForResult(intent, GAME_ACTIVITY_REQ_CODE);
        activity.overridePendingTransition(R.anim.show_player_screen, R.anim.close_main_screen);
    }

    private static void showGameFieldFragment(final CatalogSongEntry item, FragmentActivity activity) {

        Intent intent = new Intent(activity, GameActivity.class);
        Bundle arg = new Bundle();
        arg.putParcelable("Song", item);
        intent.putExtra("Song", arg);
        // The launch matches showBeforeSongFragment except for this flag; startGameFiled reaches
        // it, including from the lucky-piano branch of onSongClicked.
        intent.putExtra("extra_skip_before_song", true);
        activity.startActivityForResult(intent, GAME_ACTIVITY_REQ_CODE);
        activity.overridePendingTransition(R.anim.show_player_screen, R.anim.close_main_screen);
    }

    /**
     * Launches only when online or the song file is local; otherwise it shows the bad-connection
     * popup. Any Throwable raised while showing that popup is logged instead of thrown.
     */
    public static void startBeforeSong(CatalogSongEntry song, FragmentActivity activity) {
        if (!GalmefenApplication.isNetworkConnected() && !isSongLocal(song)) {
            try {
                BadConnectionPopup.newInstance(R.string.bad_connection_msg_no_song, R.string.dialog_confirm_report_problem_button_ok, true).show(activity.getSupportFragmentManager(), null);
            } catch (Throwable e) {
                GalmefenLog.error(TAG, e.getMessage(), e);
            }
        } else {
            showBeforeSongFragment(song, activity);
        }
    }

    /**
     * When online it always launches, even if VIP has expired. When offline, an expired VIP shows
     * the expired popup even for a local song; otherwise a local song launches and a missing one
     * shows the no-song popup.
     */
    private static void startBeforeSongVip(CatalogSongEntry song, MainActivity activity) {
        if (GalmefenApplication.isNetworkConnected()) {
            showBeforeSongFragment(song, activity);
        } else {
            if (GalmefenSettings.getInstance().isVipExpired()) {
                BadConnectionPopup.newInstance(R.string.bad_connection_msg_vip_expired, R.string.dialog_confirm_report_problem_button_ok, true).show(activity
                        .getSupportFragmentManager(), null);
            } else if (SongListHelper.isSongLocal(song)) {
                showBeforeSongFragment(song, activity);
            } else {
                BadConnectionPopup.newInstance(R.string.bad_connection_msg_no_song, R.string.dialog_confirm_report_problem_button_ok, true).show(activity
                        .getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Uses the same connectivity rule as startBeforeSong but opens GameActivity with the skip
     * flag. A failure while showing the popup is not caught here.
     */
    public static void startGameFiled(CatalogSongEntry song, FragmentActivity activity) {
        if (!GalmefenApplication.isNetworkConnected() && !isSongLocal(song)) {
            BadConnectionPopup.newInstance(R.string.bad_connection_msg_no_song, R.string.dialog_confirm_report_problem_button_ok, true).show(activity
                    .getSupportFragmentManager(), null);
        } else {
            showGameFieldFragment(song, activity);
        }

    }

    /**
     * Builds the MIDI name used for disk and asset lookups: abc with version 3 gives abc_ver3.mid,
     * and a null, empty or "0" version gives abc.mid.
     */
    public static String getSongFileName(String uid, String version) {
        String fileName = "";
        if (!Strings.isNullOrEmpty(version) && !version.equals("0")) {
            fileName = (uid + "_ver" + version + ".mid");
        } else {
            fileName = uid + ".mid";
        }

        return fileName;
    }

    /**
     * Returns the full path only when the file exists with non-zero length; a zero-byte file
     * counts as missing and yields the empty string.
     */
    private static String getSongLocalPath(String uid, String version) {


        String filePath = "";

        String fileName = getSongFileName(uid, version);


        String path = Constants.PIANO_APPLICATION_FOLDER + File.separator + fileName;
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            filePath = path;
        }
        return filePath;
    }

}
