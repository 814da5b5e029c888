/*
 * Reads and writes per-song highscore rows in two Parse tables and keeps the last query result in
 * memory, keyed by song id, limit and table. executeQuery checks that in-memory result first, then
 * a result stored by executeRestAsync (read under restRequestLock), and only then runs a blocking
 * Parse query; it refuses to run on the main thread. getLeaders and getLeadersAsync turn rows into
 * HighscoreItem objects and drop users without a name, while updateGlobalScore ranks a local score
 * against the global table and saves a new or updated row. cleanRecentResults clears all three
 * cached entries.
 */
package com.callavex.piano.utils.leaderboards;

import android.os.Looper;

import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Create Leaderboards.
 */
public class HighscoreTableWrapper {

    /**
     * How many global rows are fetched when ranking a score; a score ranks only if it meets or
     * beats a fetched row, or if fewer rows than this come back.
     */
    public static final int HIGHSCORE_GLOBAL_MAX_COUNT = 1000;
    /**
     * Ranks 0 to 99 get footer rank text in LeaderboardAdapter.setUserViewData.
     */
    public static final int HIGHSCORE_DISPLAY_MAX_COUNT = 100;
    private static final String TAG = HighscoreTableWrapper.class.getSimpleName();
    /**
     * How long checkRestResponse waits for restRequestLock before giving up and returning null.
     */
    private static final long REST_REQ_TIMEOUT_MILLIS = 10000;
    /**
     * Last update task keyed by song id; updateHighscore hands back this future for the same song
     * instead of starting a new task, until cleanRecentResults clears it.
     */
    private static Map.Entry<String, Future<ParseObject>> highscoreFuture;
    /**
     * Written on worker threads and read by later queries, so volatile makes each new entry
     * visible across threads.
     */
    private static volatile Map.Entry<String, List<ParseObject>> lastQueryResult;
    /**
     * Set by the executeRestAsync callback and used once by executeQuery, which moves it into
     * lastQueryResult and clears this field.
     */
    private static volatile Map.Entry<String, List<ParseObject>> lastRestQueryResult;

    private static final Lock restRequestLock = new ReentrantLock();


    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the 0-based global rank of the score, or -1 when it does not rank or anything fails;
     * on the main thread it returns -1, because the exception executeQuery throws is caught.
     */
    public static int updateGlobalScore(final int highScore, final String songId) {
        int position = updateHighscoreGlobal(songId, highScore);
        return position;
    }

    /**
     * Returns the REST result only if its key equals queryId; returns null if the lock is not
     * acquired within the timeout or the key differs, and an interrupted wait throws to the
     * caller.
     */
    private static List<ParseObject> checkRestResponse(final String queryId) throws Exception {
        GalmefenLog.debug(TAG, ">> checkRestResponse");

        if (restRequestLock.tryLock(REST_REQ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            try {
                if (lastRestQueryResult != null && queryId.equals(lastRestQueryResult.getKey())) {
                    return lastRestQueryResult.getValue();
                }
            } catch (final Exception e) {
                GalmefenLog.error(TAG, e.getMessage());
            } finally {
                restRequestLock.unlock();
            }
        }
        return null;
    }

    public static void cleanRecentResults() {
        lastQueryResult = null;
        lastRestQueryResult = null;
        highscoreFuture = null;
    }

    private static List<ParseObject> executeQuery(final String songUID,
                                                  final int resultsLimit,
                                                  final HighscoreTableWrapper.TABLE_NAME table)
                                                  throws Exception {
        // query.find() blocks on the network, so a call on the main thread is rejected with a
        // RuntimeException.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Not in main thread");
        }

        GalmefenLog.debug(TAG, ">> executeQuery");

        ParseQuery<ParseObject> query = ParseQuery.getQuery(table.toString());
        // A null or empty songUID queries the whole table without a song filter.
        if (!Strings.isNullOrEmpty(songUID)) {
            query.whereEqualTo(HighscoreItem.KEY_SONG_ID, songUID);
        }

        // Highest scores come first, at most resultsLimit rows, and the user object is fetched
        // along with each row, so HighscoreItem and the anonymous filter can read name fields.
        query.addDescendingOrder(HighscoreItem.KEY_SCORE).setLimit(resultsLimit).include(HighscoreItem.KEY_USER);

        // Parse's own query cache answers if it has a result no older than two minutes; otherwise
        // the query goes to the network.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.setMaxCacheAge(TimeUnit.MINUTES.toMillis(2));

        GalmefenLog.debug(TAG, "executeQuery hasCache:" + query.hasCachedResult());

        // For example songUID "s1", limit 100 and table Highscore give "s1100Highscore"; the same
        // key is built in executeRestAsync so both caches match.
        final String queryId = getQueryId(songUID, resultsLimit, table);

        // first check RAM cache
        if (lastQueryResult != null && queryId.equals(lastQueryResult.getKey())) {
            // A RAM hit also drops any pending REST result, so that result cannot be taken for
            // this key later.
            lastRestQueryResult = null;
            GalmefenLog.debug(TAG, "executeQuery has RAM cache");
            final List<ParseObject> cachedResult = lastQueryResult.getValue();
            GalmefenLog.debug(TAG, "<< executeQuery");
            return cachedResult;
        }

        // we don't have RAM cache, releasing the resource
        lastQueryResult = null;

        // second check REST cache
        final List<ParseObject> restResults = checkRestResponse(queryId);

        // From here on restRequestLock is no longer held.
        GalmefenLog.debug(TAG, "<< checkRestResponse, results:" + (restResults != null));

        // restRequestLock is unlocked
        if (restResults != null) {
            // getting rid of REST cache, and save in RAM
            lastRestQueryResult = null;
            // Moves the REST result into the RAM cache, so the next identical query takes the
            // first branch; setValue stores the same list again.
            lastQueryResult = new AbstractMap.SimpleEntry<>(queryId, restResults);
            lastQueryResult.setValue(restResults);
            return restResults;
        }

        // fire new query
        List<ParseObject> results = query.find();
        // The network result replaces the RAM cache entry, so only the most recent query key is
        // ever kept.
        lastQueryResult = new AbstractMap.SimpleEntry<>(queryId, results);

        GalmefenLog.debug(TAG, "<< executeQuery");
        return results;
    }

    public static void executeRestAsync(final String songUID,
                                        final int resultsLimit,
                                        final HighscoreTableWrapper.TABLE_NAME table) {
        GalmefenLog.debug(TAG, ">> executeRestAsync");
        // Starts a background Parse query that always filters by songUID and sets no cache policy;
        // when it completes, its rows are stored under the same key format executeQuery uses, so a
        // later matching executeQuery can pick them up.
        new ParseQuery<>(table.toString())
                .whereEqualTo(HighscoreItem.KEY_SONG_ID, songUID)
                .orderByDescending(HighscoreItem.KEY_SCORE)
                .include(HighscoreItem.KEY_USER)
                .setLimit(resultsLimit)
                .findInBackground()
                .continueWith(task -> {
                    lastRestQueryResult = new AbstractMap.SimpleEntry<>(
                            getQueryId(songUID, resultsLimit, table), task.getResult());
                    return null;
                });
        GalmefenLog.debug(TAG, "<< executeRestAsync");
    }

    private static void fillHighscoreGlobal(
            final ParseObject more,
            final String songUID,
            final int lastHighScore) {

        // Overwrites country, locale, user and score with the current device and user values; the
        // song id is written only when songUID is non-null.
        more.put(HighscoreItem.KEY_COUNTRY_CODE, DeviceUtils.getCountryCode());
        more.put(HighscoreItem.KEY_LOCALE, LanguageUtils.getCurrentLanguage());
        more.put(HighscoreItem.KEY_USER, GalmefenUser.getCurrentUser());
        more.put(HighscoreItem.KEY_SCORE, lastHighScore);

        if (songUID != null) {
            more.put(HighscoreItem.KEY_SONG_ID, songUID);
        }
    }

    /**
     * Blocking and off the main thread only; the list can be shorter than resultsLimit after
     * unnamed users are removed.
     */
    public static List<HighscoreItem> getLeaders(final String songUID,
                                                 final int resultsLimit,
                                                 final TABLE_NAME table) throws Exception {

        GalmefenLog.debug(TAG, ">> getLeaders");

        // This may be the very list held in the RAM cache; it is copied into HighscoreItem objects
        // below, so removing users from the new list leaves the cache untouched.
        final List<ParseObject> leadersParse = executeQuery(songUID, resultsLimit, table);
        GalmefenLog.debug(TAG, "getLeaders >>done success");
        GalmefenLog.debug(TAG, "getLeaders in size:" + leadersParse.size());

        final List<HighscoreItem> leaders = new ArrayList<>();
        for (final ParseObject item : leadersParse) {
            leaders.add(new HighscoreItem(item));
        }

        removeAnonymousUsers(leaders);

        GalmefenLog.debug(TAG, "getLeaders out size:" + leaders.size());

        return leaders;
    }

    public static void getLeadersAsync(final String songUID,
                                       final int resultsLimit,
                                       final TABLE_NAME table,
                                       final ResultCallback<List<HighscoreItem>> callback) {
        // Each call gets its own single-thread executor; shutdown after execute lets the task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new LeaderboardFetchTask(songUID, resultsLimit, table, callback));
        executor.shutdown();
    }

    private static String getQueryId(final String songUID, final int resultsLimit, final TABLE_NAME table) {
        final String queryId = songUID + resultsLimit + table;
        GalmefenLog.debug(TAG, "queryId:" + queryId);
        return queryId;
    }

    /**
     * A user qualifies only when it is non-null and has a non-empty firstName or fullName;
     * lastName is not checked.
     */
    private static boolean isUserCompatibleWithLeadearboard(final ParseUser user) {
        boolean userHasName = user != null &&
                (!Strings.isNullOrEmpty(user.getString("firstName")) ||
                !Strings.isNullOrEmpty(user.getString("fullName")));

        return userHasName;
    }

    private static void removeAnonymousUsers(final List<HighscoreItem> leaders) {
        GalmefenLog.debug(TAG, ">>removeAnonymousUsers in size:" + leaders.size());
        Iterator<HighscoreItem> iterator = leaders.iterator();
        while (iterator.hasNext()) {
            HighscoreItem score = iterator.next();
            if (!isUserCompatibleWithLeadearboard(score.getUser())) {
                iterator.remove();
            }
        }
        GalmefenLog.debug(TAG, "<< removeAnonymousUsers out size:" + leaders.size());
    }

    /**
     * Same filter as removeAnonymousUsers but on raw rows, removing from the given list in place.
     */
    private static void removeAnonymousUsersPO(final List<ParseObject> leaders) {
        GalmefenLog.debug(TAG, ">>removeAnonymousUsers in size:" + leaders.size());
        Iterator<ParseObject> iterator = leaders.iterator();
        while (iterator.hasNext()) {
            ParseObject score = iterator.next();
            final ParseUser user = score.getParseUser(HighscoreItem.KEY_USER);
            if (!isUserCompatibleWithLeadearboard(user)) {
                iterator.remove();
            }
        }
        GalmefenLog.debug(TAG, "<< removeAnonymousUsers out size:" + leaders.size());
    }

    /**
     * Returns the cached future when songUID matches the cached key, otherwise submits
     * UpdateHighscoreTask and caches its future; once a future is cached, songUID must be non-null
     * for the equals check.
     */
    public static Future<ParseObject> updateHighscore(final String songUID) {
        final ExecutorService executor = Executors.newFixedThreadPool(1);

        if (highscoreFuture != null && songUID.equals(highscoreFuture.getKey())) {
            return highscoreFuture.getValue();
        }

        final Future<ParseObject> future = executor.submit(new UpdateHighscoreTask(songUID));
        executor.shutdown();
        highscoreFuture = new AbstractMap.SimpleEntry<>(songUID, future);
        return future;
    }

    public static Future<Integer> updateHighscoreGlobal(final String songUID) {
        // Anonymous users get null instead of a future, so callers must check for null.
        if (GalmefenUser.isLoggedAnonymous()) {
            return null;
        }

        final ExecutorService executor = Executors.newFixedThreadPool(1);
        GalmefenLog.debug(TAG, ">> updateHighscore " + songUID);
        Future<Integer> future = executor.submit(new UpdateHighscoreGlobalTask(songUID));
        executor.shutdown();
        return future;
    }

    private static int updateHighscoreGlobal(final String songUID, final int localScore) {
        GalmefenLog.debug(TAG, ">> updateHighscoreGlobal score:" + localScore);
        try {
            GalmefenLog.debug(TAG, "updateHighscoreGlobal, start query highscoreGlobal");
            // The list returned may be the one held in lastQueryResult, so the in-place removals
            // below also shrink the cached entry for later reads.
            List<ParseObject> results =
                    executeQuery(songUID,
                            HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT,
                            HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal);
            GalmefenLog.debug(TAG, "updateHighscoreGlobal, end query highscoreGlobal");

            GalmefenLog.debug(TAG, "updateHighscoreGlobal, before remove duplicates : " + results.size());
            // Both pruning steps change the list in place before ranking; the sizes are logged
            // before and after each step.
            LeaderboardUtils.removeEntriesWithSameScorePO(results, localScore);
            GalmefenLog.debug(TAG, "updateHighscoreGlobal, after remove duplicates : " + results.size());

            GalmefenLog.debug(TAG, "updateHighscoreGlobal, before remove anonymous : " + results.size());
            removeAnonymousUsersPO(results);
            GalmefenLog.debug(TAG, "updateHighscoreGlobal, after remove anonymous : " + results.size());

            // Stays -1 when the score does not rank.
            int index = -1;
            boolean updated = false;
            // Rows are in descending score order, and only the first match acts: an equal score
            // updates that row, a higher local score saves a new row at that rank, and later rows
            // are skipped. For example, with scores 900, 700, 500, a score of 700 updates row 1
            // and 800 adds a row, both giving rank 1, while 400 matches nothing.
            for (int i = 0; i < results.size(); ++i) {
                ParseObject item = results.get(i);

                if (updated) {
                    continue;
                }

                int hsScore = item.getInt(HighscoreItem.KEY_SCORE);
                if (localScore == hsScore) {
                    updated = true;
                    // updating existing entry
                    GalmefenLog.debug(TAG, "updateHighscoreGlobal, found item score == highScore, updating");
                    fillHighscoreGlobal(item, songUID, localScore);
                    // saveEventually queues the save, so the rank is returned without waiting for
                    // the server.
                    item.saveEventually();
                    index = i;
                } else if (localScore > hsScore) {
                    updated = true;
                    // creating new entry
                    GalmefenLog.debug(TAG, "updateHighscoreGlobal, local score > highScore, creating new entry");
                    ParseObject newItem = new ParseObject(TABLE_NAME.HighscoreGlobal.toString());
                    fillHighscoreGlobal(newItem, songUID, localScore);
                    newItem.saveEventually();
                    index = i;
                }
            }

            // table has less then 1000 of elements, so we can create new one
            if (!updated) {
                // If the list is full, a score below every fetched row is not saved and the rank
                // stays -1; with three rows and a score of 400, a new row is added at rank 3.
                if (results.size() < HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT) {
                    GalmefenLog.debug(TAG, "updateHighscoreGlobal, table NOT updated");
                    ParseObject newItem = new ParseObject(TABLE_NAME.HighscoreGlobal.toString());
                    fillHighscoreGlobal(newItem, songUID, localScore);
                    newItem.saveEventually();
                    // The new row sits at index size, e.g. 5 entries give rank 5, an empty table 0.
                    index = results.size();
                } else {
                    GalmefenLog.debug(TAG, "updateHighscoreGlobal, table NOT updated, score" +
                            " less then TOP " + HIGHSCORE_GLOBAL_MAX_COUNT);
                }
            } else {
                GalmefenLog.debug(TAG, "updateHighscoreGlobal, table updated");
            }
            GalmefenLog.debug(TAG, "<< updateHighscoreGlobal");
            return index;
        } catch (Exception e) {
            GalmefenLog.error(TAG, "updateHighscoreGlobal, ERROR : " + e.getMessage());
            Throwable cause = e.getCause();
            if (cause != null) {
                GalmefenLog.error(TAG, "updateHighscoreGlobal, ERROR cause: " + cause.getMessage());
            }
        }

        return -1;
    }

    /**
     * The constant names are used unchanged as Parse class names and as part of the cache key.
     */
    public enum TABLE_NAME {
        Highscore,
        HighscoreGlobal;

        @Override
        public String toString() {
            return name();
        }
    }
}
