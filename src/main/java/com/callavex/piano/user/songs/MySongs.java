/*
 * Keeps the user's song records cached in GalmefenSettings in step with the Parse MySong class. A
 * fetch queries the current user's rows, newest play first, and replaces the cached set; it must
 * run off the UI thread, which fetchAsync and FetchSongsTask arrange. Single-song updates pass
 * through updateMySongAsync, UpdateMySongRunnable and SaveMySongCallable, with updateSemaphore
 * letting one update at a time run from the cache write to the save. saveMySongsToDBAsync writes
 * the whole cached set back as new rows and records coin purchases in PurchasedSongsTable, and
 * updateMySongValues is the shared rule for merging an entry into a row.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

@SuppressWarnings({"unchecked"})
public class MySongs {
    private static final String TAG = "MySongs";
    // Single fair permit: UpdateMySongRunnable takes it before writing the cache and
    // SaveMySongCallable releases it after its save attempt, so single-song updates run one after
    // another in arrival order.
    private static final Semaphore updateSemaphore = new Semaphore(1, true);
    // True while a fetch holds fetchSaveSyncObj; it is read outside the lock so a caller that
    // arrives during a fetch can skip its own fetch.
    private static volatile boolean fetchInProgress = false;
    private static Object fetchSaveSyncObj = new Object();

    public static String getTag() {
        return TAG;
    }

    public static Object getFetchSaveSyncObj() {
        return fetchSaveSyncObj;
    }

    public static Semaphore getUpdateSemaphore() {
        return updateSemaphore;
    }

    public static void clear() {
        GalmefenSettings.getInstance().setMySongs(new HashSet<MySongEntry>());
    }

    // Public entry for FetchSongsTask, which needs to see the ParseException that fetch swallows.
    public static void fetchPOrThrow() throws ParseException {
        fetchP();
    }

    private static void fetchP() throws ParseException {
        // UI-thread calls are rejected because query.find below blocks on the network.
        if (UiUtils.inUiThread()) {
            throw new RuntimeException("Not in Main thread");
        }
        // Read before locking: if another fetch was running and the cache is non-empty once the
        // lock is obtained, this call returns without querying. A caller that arrives when no
        // fetch is running always queries.
        boolean sync = fetchInProgress;
        synchronized (fetchSaveSyncObj) {
            if (sync && !DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getMySongs())) {
                return;
            }
            fetchInProgress = true;
            try {
                ParseQuery<ParseObject> query = ParseQuery.getQuery(MySongEntry.TABLE_NAME);
                query.whereEqualTo("user", GalmefenUser.getCurrentUser()).
                        addDescendingOrder(MySongEntry.LAST_PLAY_DATE_KEY);
                // find blocks, and its exception propagates after the flag is reset.
                saveMySongsToSettings(query.find());
            } finally {
                // Reset also when find throws, so later callers do not skip the fetch.
                fetchInProgress = false;
            }
        }
    }

    public static void updateMySongObject(ParseObject mySong, MySongEntry entry) {
        updateMySongValues(mySong, entry);
    }

    // Like fetchPOrThrow, but logs and swallows every Throwable, including the RuntimeException
    // thrown on the UI thread.
    public static void fetch() {
        try {
            fetchP();
        } catch (Throwable throwable) {
            GalmefenLog.error(TAG, "fetch error : " + throwable.getMessage());
        }
    }

    public static void fetchAsync(final ResultCallback<Boolean> callback) {
        // With a null callback no fetch is started at all.
        if(callback != null) {
            new Thread(new FetchSongsTask(callback)).start();
        }
    }

    // Searches only the played songs, so an entry whose overall best is 0, or the tutorial, gives
    // null.
    public static MySongEntry getPlayedSong(String songUid) {
        List<MySongEntry> mys = getPlayedSongs();
        if (mys != null && !mys.isEmpty()) {
            for (MySongEntry mySongEntry : mys) {
                if (mySongEntry.getUID().equals(songUid)) {
                    return mySongEntry;
                }
            }
        }
        return null;
    }

    // Keeps non-null entries whose overall best is above 0, excluding the tutorial uid from
    // resources, compared ignoring case. The set is unordered, so the list is too.
    public static List<MySongEntry> getPlayedSongs() {
        Set<MySongEntry> mySongs = GalmefenSettings.getInstance().getMySongs();
        ArrayList<MySongEntry> playedSongs = new ArrayList<>();
        for (MySongEntry mySongEntry : mySongs) {
            if (mySongEntry != null &&
                    mySongEntry.getHighscore() > 0 &&
                    !GalmefenApplication.getInstance().getString(R.string.tutorial_uid).equalsIgnoreCase(mySongEntry.getUID())) {
                playedSongs.add(mySongEntry);
            }
        }
        return playedSongs;
    }

    // A song is unlocked when the cache has an entry for it. A priced song also needs payment type
    // COINS, while a song priced 0 or less needs only the entry.
    public static boolean isSongUnlocked(CatalogSongEntry songEntry) {
        Set<MySongEntry> mySongs = GalmefenSettings.getInstance().getMySongs();
        if (mySongs != null) {
            for (MySongEntry mySong : mySongs) {
                if (mySong.getUID().equals(songEntry.getUID())) {
                    if (songEntry.getPrice() > 0) {
                        return PaymentType.COINS == mySong.getPaymentType();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    // Each cached entry becomes a new ParseObject, not an update of an existing row. The new row
    // has no stored payment code, so getInt reads 0 (VIP) and updateMySongValues writes the
    // entry's own code; the row's play count starts at 1.
    public static void saveMySongsToDBAsync() {

        GalmefenLog.debug(TAG, ">> saveMySongsToDBAsync");

        Set<MySongEntry> mySongs = GalmefenSettings.getInstance().getMySongs();

        List<ParseObject> mySongsParse = new ArrayList<>();

        List<PurchasedSongsTable.Entry> purchasedSongsEntry = new ArrayList<>();
        for (MySongEntry song : mySongs) {
            ParseObject o = new ParseObject(MySongEntry.TABLE_NAME);
            updateMySongValues(o, song);
            o.put("user", GalmefenUser.getCurrentUser());
            mySongsParse.add(o);

            if (PaymentType.COINS == song.getPaymentType()) {
                // Purchases are recorded with price 0, since the entry keeps no price.
                purchasedSongsEntry.add(new PurchasedSongsTable.Entry(0, song.getUID()));
            }
        }
        // Both saves run in the background, and this method neither waits for them nor reports
        // their errors.
        ParseObject.saveAllInBackground(mySongsParse);
        PurchasedSongsTable.addAsync(purchasedSongsEntry);
        GalmefenLog.debug(TAG, "<< saveMySongsToDBAsync");

    }

    // Replaces the whole cache, so entries missing from the result are dropped, and rows sharing a
    // songId collapse to one through MySongEntry.equals. playCount and firstPlayDate are not
    // copied into the entries.
    private static void saveMySongsToSettings(List<ParseObject> objects) {
        HashSet<MySongEntry> v = new HashSet<>(objects.size());
        for (ParseObject mySong : objects) {
            v.add(new MySongEntry.Builder(mySong.getString(MySongEntry.SONG_ID_KEY))
                    .setHighestScore(mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY))
                    .setBeginnerHighestScore(mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY_BEGINNER))
                    .setIntermidateHighestScore(mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY_INTERMEDIATE))
                    .setAdvancedHighestScore(mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY_ADVANCED))
                    .setKeyboardHighestScore(mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY_KEYBOARD))
                    .setLastplayDate(mySong.getDate(MySongEntry.LAST_PLAY_DATE_KEY))
                    .setPaymentType(PaymentType.fromValue(mySong.getInt(MySongEntry.PAYMENT_TYPE_KEY))).create());
        }
        GalmefenSettings.getInstance().setMySongs(v);
        GalmefenLog.debug(TAG, "saveMySongsUIDsToSettings " + v);
    }

    // The class lock covers only the submit; the order of the actual saves comes from
    // updateSemaphore.
    public static synchronized void updateMySongAsync(MySongEntry entry) {
        GalmefenApplication.getInstance().getExecutor().submit(new UpdateMySongRunnable(entry));
    }

    // firstPlayDate is set only once, to the current time, while lastPlayDate, songId and user are
    // always overwritten. For highestScore, a row holding 1200 with an entry holding 900 keeps
    // 1200.
    private static void updateMySongValues(ParseObject mySong, MySongEntry songEntry) {

        if (mySong.getDate(MySongEntry.FIRST_PLAY_DATE_KEY) == null) {
            mySong.put(MySongEntry.FIRST_PLAY_DATE_KEY, new Date());
        }

        mySong.put(MySongEntry.LAST_PLAY_DATE_KEY, songEntry.getLastPlayDate());
        mySong.put(MySongEntry.SONG_ID_KEY, songEntry.songId);
        int dbSongHighestScore = mySong.getInt(MySongEntry.HIGHEST_SCORE_KEY);
        if (songEntry.highestScore > dbSongHighestScore) { // Save high score only if greater
            mySong.put(MySongEntry.HIGHEST_SCORE_KEY, songEntry.highestScore);
        }
        // A row with no code reads 0, equal to VIP, so it takes the entry's code; a row holding
        // COINS (1) keeps it.
        int dbPaymentType = mySong.getInt(MySongEntry.PAYMENT_TYPE_KEY);
        // Only overwrite the stored payment type when it is FREE or VIP
        if (dbPaymentType == PaymentType.FREE.getValue() || dbPaymentType == PaymentType.VIP.getValue()) {
            mySong.put(MySongEntry.PAYMENT_TYPE_KEY, songEntry.paymentType);
        }
        // Each call counts as one play, including the bulk writes from saveMySongsToDBAsync.
        mySong.put(MySongEntry.PLAY_COUNT_KEY, mySong.getInt(MySongEntry.PLAY_COUNT_KEY) + 1);

        mySong.put("user", GalmefenUser.getCurrentUser());
    }

}
