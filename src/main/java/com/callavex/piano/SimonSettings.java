/*
 * A process-wide singleton that reads and writes the app's saved configuration and user state
 * through Android SharedPreferences. Most values live in the default preferences file and are read
 * with a built-in fallback, so a missing key yields that default. Writes go through setSetting
 * into writeSetting, which picks the typed put method from the value's runtime class and commits
 * synchronously. Catalog songs are kept apart in a "catalog" preferences file, keyed by song uid,
 * with each value holding that song's JSON text. Structured values such as the user's song set,
 * purchase items and reward items are stored as JSON strings and decoded again with Gson or
 * org.json on every read, so each call builds new objects.
 */
package com.callavex.piano;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.SimonLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlayRewardItem;
import com.callavex.piano.wrappers.PlayRewardItemType;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.ads.AdProviderFactory;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;
import com.callavex.piano.wrappers.purchase.RewardItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimonSettings {
    public static final boolean ENABLE_DEBUG_SETTINGS = false;
    private static final String TAG = SimonSettings.class.getSimpleName();
    private static final String PURCHASE_ITEMS_KEY = "purchase_items_key";
    private static final String USER_ID_FOR_MERGE_KEY = "user_id_for_merge_key";
    private static final String SIGNUP_LATER_COUNT = "signupCount";
    private static final String VIP_EXPIRATION_DATE = null;
    private static final String KEY_RATEUS_SHOWN = "key_rateus_shown";
    private static final String KEY_HAS_RATED_US = "key_already_rated_us";
    private static final String KEY_VISITED_REPORT_PROBLEM = "key_visited_report_problem";
    private static final String MY_SONGS_UIDS = "my_songs_uids";
    /**
     * Gson needs this TypeToken to keep the generic element type Set<MySongEntry> at runtime; a
     * plain Set.class would not tell it to build MySongEntry objects for getMySongs and
     * setMySongs.
     */
    private static final Type MY_SONG_SET_GSON_TYPE = new TypeToken<Set<MySongEntry>>() {
    }.getType();
    private static final String KEY_HAS_SUBSCRIPTION = "key_has_subscription";
    private static final String KEY_SUBSCRIPTION_ITEM = "key_subscription_item";
    private static final String KEY_AWARD_COINS_POPUP_ACTIVATED = "key_award_coins_popup_activated";
    private static final String KEY_AWARDED_COINS_COUNT = "key_awarded_coins_count";
    private static final String KEY_APPLICATION_RUN_COUNT = "key_application_run_count";
    private static final String KEY_MIN_RUN_COUNT_RATEUS = "minRunCountBeforePopup";
    private static final String KEY_MIN_INTERVAL_BETWEEN_RATEUS = "minIntervalBetweenPopups";
    private static final String KEY_MIN_SONGS_FOR_RATEUS = "minSongsForRateUsPopup";
    private static final String PREROLLS_ENABLED = "prerollsEnabled";

    private static final String MIN_SONGS_BEFORE_PREROLLS = "minSongsBeforePrerolls";

    private static final String MIN_TIME_BETWEEN_PREROLLS = "minTimeBetweenPrerolls";

    private static final String LAST_PREROLL_TIME = "lastPrerollTime";
    private static final String LAST_CONNECTION_DATE = "last_connection_date";

    private static final String STOP_NOTES_BEGINNER_MODE = "easyStopNotes";
    private static final String STOP_NOTES_MEDIUM_MODE = "mediumStopNotes";
    private static final String STOP_NOTES_HARD_MODE = "hardStopNotes";

    private static final String AUDIO_FILES_PATH = "audioFilesPath";

    private static final String AUDIO_FILES_PATH_DEF_VALUE = "http://cms.musicapp.example/catalog/audio/";

    private static final String VIDEO_FILES_PATH_DEF_VALUE = "http://cms.musicapp.example/catalog/video/";

    private static final String VIDEO_FILES_PATH = "videoFilesPath";

    private static final String REWARD_SONGS_UIDS = "rewardSongIDs";

    private static final String VIDEO_ADS_VENDORS = "videoAdsVendors";
    /**
     * Holds the single instance, created on the first getInstance call and reused by every call
     * after it.
     */
    private static SimonSettings self;
    private static final String KEY_SUBSCRIPTION_ORDER_ID = "key_subscription_order_id";
    private static final String GALMEFEN_BROADCAST = "galmefen_broadcast";

    private static final String USER_PLAY_COUNT = "userPlayCount";

    public static final String MIN_SONGS_BEFORE_RANK_POPUP = "rankPopupMinSongsBeforeNextPopup";


    /**
     * The default preferences file of the application; every setting except catalog songs is read
     * from and written to it.
     */
    private SharedPreferences sharedPreferences;
    private Resources resources;
    /**
     * One shared Gson instance, used both to decode stored JSON strings and to encode the song and
     * purchase collections.
     */
    private Gson gson;

    private static final String CONFIGFILE_REWARD_ITEMS = "rewardItems";

    /**
     * Needs SimonApplication.getInstance() to return the running application, so getInstance must
     * not be called before that object exists.
     */
    private SimonSettings() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SimonApplication.getInstance());
        resources = SimonApplication.getInstance().getApplicationContext().getResources();
        gson = new Gson();
    }

    public static SimonSettings getInstance() {
        if (self == null)
            self = new SimonSettings();
        return self;
    }

    public boolean logToFileEnabled() {
        return true;
    }

    public int getLogLevel() {
        return 15;
    }

    /**
     * A "playlistsURL" or "catalogURL" value written by setSetting overrides the built-in address;
     * until one is stored, the default is returned.
     */
    public String getPlaylistsURL() {
        return sharedPreferences.getString("playlistsURL", "http://www.musicapp.example/p/playlists.json");
    }

    public String getCatalogURL() {
        return sharedPreferences.getString("catalogURL", "http://www.musicapp.example/p/catalog.json");
    }

    /**
     * Every public setter funnels through here into the default preferences file. The value must
     * be non-null because writeSetting calls value.getClass() on it.
     */
    public void setSetting(String settingName, Object value) {
        writeSetting(sharedPreferences, settingName, value);
    }

    /**
     * Stores each catalog song as its raw JSON text under its "uid" in the separate catalog file.
     * Elements that are not JSON objects are skipped, and a later object with the same uid
     * overwrites an earlier one in the same batch. Keys from earlier calls that are missing from
     * the new array stay in place, because the editor is never cleared.
     */
    public void setCatalog(JSONArray catalogArray) {
        SimonLog.debug(TAG, ">> setCatalog");
        // Keeping catalog entries in their own file lets getCatalogSongs call getAll and get back
        // only songs, with no other settings mixed in.
        SharedPreferences sps = SimonApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        SharedPreferences.Editor spsEditor = sps.edit();

        for (int i = 0; i < catalogArray.length(); i++) {
            try {
                JSONObject jObject = catalogArray.optJSONObject(i);
                if (jObject != null) {
                    String uid = jObject.optString("uid");
                    spsEditor.putString(uid, jObject.toString());
                }
            } catch (Throwable ex) {
                SimonLog.error(TAG, ex.getMessage());
            }
        }
        // One synchronous commit for the whole batch, so getSongByUID and getSongsByUID see the
        // new entries as soon as this returns.
        spsEditor.commit();
        SimonLog.debug(TAG, "<< setCatalog");
    }

    /**
     * Returns one entry per requested uid, in input order. A uid missing from the catalog file
     * makes getString return null, and Gson's fromJson on a null string returns null, so that
     * position in the list holds null rather than being dropped.
     */
    public List<CatalogSongEntry> getSongsByUID(List<String> UIDs) {
        SharedPreferences sps = SimonApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        List<CatalogSongEntry> result = new ArrayList<CatalogSongEntry>();
        for (String uid : UIDs) {
            String songJSON = sps.getString(uid, null);
            CatalogSongEntry catalogSongEntry = gson.fromJson(songJSON, CatalogSongEntry.class);
            result.add(catalogSongEntry);
        }
        return result;
    }

    /**
     * Same lookup as getSongsByUID for a single uid; returns null when the uid is not stored.
     */
    public CatalogSongEntry getSongByUID(String uid) {
        SharedPreferences sps = SimonApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        String songJSON = sps.getString(uid, null);
        return gson.fromJson(songJSON, CatalogSongEntry.class);
    }

    /**
     * Linear search over the decoded song set, matching on getUID(). A null uid or no match
     * returns null, and every call re-reads and re-parses the whole stored set.
     */
    public MySongEntry getMySong(String uid) {
        if (uid != null) {
            for (MySongEntry mySongEntry : getMySongs()) {
                if (uid.equals(mySongEntry.getUID()))
                    return mySongEntry;
            }
        }
        return null;
    }

    /**
     * Decodes the set stored under MY_SONGS_UIDS. When the key is absent the empty default makes
     * Gson return null, so the method falls through to Collections.emptySet(). A parse error is
     * logged and gives the same empty set. Callers that need to change the result must copy it
     * first, as addMySong does, because the empty set is immutable.
     */
    public Set<MySongEntry> getMySongs() {
        try {
            String mySongsInJsonString = sharedPreferences.getString(MY_SONGS_UIDS, "");
            final Set<MySongEntry> mySongEntries = gson.fromJson(mySongsInJsonString, MY_SONG_SET_GSON_TYPE);
            if (mySongEntries != null) {
                return mySongEntries;
            }
        } catch (Throwable ex) {
            SimonLog.error(TAG, ex.getMessage());
        }
        return Collections.emptySet();
    }

    /**
     * Encodes the whole set and replaces the stored value; nothing is merged with what was stored
     * before.
     */
    public void setMySongs(Set<MySongEntry> mySongsUIDs) {
        try {
            String mySongInJsonString = gson.toJson(mySongsUIDs, MY_SONG_SET_GSON_TYPE);
            setSetting(MY_SONGS_UIDS, mySongInJsonString);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Merges one entry into the stored set by equals(). For an existing entry, the high score and
     * last play date are taken from newMySong only when its score is strictly higher: stored 700
     * and new 650 keeps 700 and the old date, while new 750 replaces both. The payment type is
     * replaced only when the stored one has a null code or is FREE or VIP, so any other stored
     * payment type is kept.
     */
    public void addMySong(MySongEntry newMySong) {
        try {
            // Copying into a HashSet makes the result mutable even when getMySongs returned the
            // immutable empty set.
            Set<MySongEntry> newUIDSet = new HashSet<MySongEntry>(getMySongs());
            if (newUIDSet.contains(newMySong)) {
                for (MySongEntry mySongEntry : newUIDSet) {
                    if (mySongEntry.equals(newMySong)) {
                        if (newMySong.getHighscore() > mySongEntry.getHighscore()) {
                            mySongEntry.setHighScore(newMySong.getHighscore());
                            mySongEntry.setLastPlayDate(newMySong.getLastPlayDate());
                        }
                        PaymentType paymentType = mySongEntry.getPaymentType();
                        // If getPaymentType() returns null, this line throws; the catch below logs
                        // the error and setMySongs is skipped, so nothing is saved for this call.
                        Integer paymentTypeCode = paymentType.getValue();
                        // The null test must come first, since intValue() on a null Integer would
                        // throw before the FREE and VIP comparisons.
                        if (paymentTypeCode == null ||
                                paymentTypeCode.intValue() == PaymentType.FREE.getValue() ||
                                paymentTypeCode.intValue() == PaymentType.VIP.getValue()) {
                            mySongEntry.setPaymentType(newMySong.getPaymentType());
                        }
                        // Stops after the first equal entry; the set allows no second equal
                        // element anyway.
                        break;
                    }
                }
            } else {
                newUIDSet.add(newMySong);
            }
            // Changes made to the entries above are saved here, because the set holds the same
            // objects that were just changed.
            setMySongs(newUIDSet);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Chooses the put method from the exact runtime class, so only the listed wrapper types match;
     * a Set or JSONArray is matched through instanceof. A Double is narrowed to float because
     * SharedPreferences has no double type; the ratio getters read such values back with getFloat.
     * A value of any other class that is not a JSONArray writes nothing, though commit still runs.
     */
    private void writeSetting(SharedPreferences sps, String settingName, Object value) {
        SharedPreferences.Editor spsEditor = sps.edit();

        if (value.getClass().equals(String.class)) {
            spsEditor.putString(settingName, (String) value);
        } else if (value.getClass().equals(Boolean.class)) {
            spsEditor.putBoolean(settingName, (Boolean) value);
        } else if (value.getClass().equals(Double.class)) {
            spsEditor.putFloat(settingName, ((Double) value).floatValue());
        } else if (value.getClass().equals(Integer.class)) {
            spsEditor.putInt(settingName, (Integer) value);
        } else if (value.getClass().equals(Long.class)) {
            spsEditor.putLong(settingName, (Long) value);
        } else if (value instanceof Set) {
            // Unchecked cast: the set is assumed to contain only Strings, as putStringSet
            // requires.
            spsEditor.putStringSet(settingName, (Set<String>) value);
        } else if (settingName.equals(CONFIGFILE_REWARD_ITEMS)) {
            JSONArray settingArr = (JSONArray) value;
            for (int i = 0; i < settingArr.length(); i++) {
                try {
                    JSONObject rewardItemJson = settingArr.getJSONObject(i);
                    // Compares itemType with the SING constant ignoring case: a matching element
                    // is tagged "sing" and any other is tagged "RewardItem".
                    if (RewardItem.RewardItemType.SING.toString().equalsIgnoreCase(rewardItemJson.optString("itemType"))) {
                        rewardItemJson.put("type", "sing");
                    } else {
                        rewardItemJson.put("type", "RewardItem");
                    }
                } catch (Throwable ex) {
                    SimonLog.error(TAG, ex.getMessage());
                }
            }

            spsEditor.putString(settingName, settingArr.toString());
        } else if (value instanceof JSONArray) {
            if (settingName.equals("playlists")) {
                spsEditor.putString(settingName, value.toString());
            } else if (settingName.equals("remoteSoundfonts")) {
                spsEditor.putString(settingName, value.toString());
            } else {
                spsEditor.putString(settingName, value.toString());
            }
        }

        // commit() writes synchronously on the calling thread, so a read that follows sees the new
        // value.
        spsEditor.commit();
    }

    /**
     * Decodes every value in the catalog file. It returns null, not an empty array, when the file
     * holds no songs. Entry order follows the map's iteration order, not the order in which
     * setCatalog stored them.
     */
    public CatalogSongEntry[] getCatalogSongs() {
        CatalogSongEntry[] catalogEntries = null;

        SharedPreferences sps = SimonApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        if (null != sps) {
            Map<String, ?> keyVals = sps.getAll();
            // When the map is empty the array stays null, and the loop below does not run, so
            // nothing is written into it.
            catalogEntries = keyVals.size() == 0 ? null : new CatalogSongEntry[keyVals.size()];

            int i = 0;
            for (Map.Entry<String, ?> cursor : keyVals.entrySet()) {
                // The values are the JSON strings stored by setCatalog, so toString() gives back
                // the text to decode.
                catalogEntries[i++] = gson.fromJson(cursor.getValue().toString(), CatalogSongEntry.class);
            }
        }
        return catalogEntries;
    }

    /**
     * Returns null when no "playlists" value has been stored.
     */
    public PlaylistEntry[] getSongbookEntries() {
        PlaylistEntry[] songbookEntries;
        String entriesInJSON = sharedPreferences.getString("playlists", null);
        songbookEntries = entriesInJSON != null ?
                gson.fromJson(entriesInJSON, PlaylistEntry[].class)
                : null;
        return songbookEntries;
    }

    /**
     * Builds a uid-to-title map for the current language. The stored object maps each language to
     * its songbook array text. A LinkedHashMap keeps the array's order, and a repeated uid keeps
     * its first position but takes the last title. If the stored object or the chosen array cannot
     * be parsed, the error is logged and an empty map is returned.
     */
    public Map<String, String> getSongbookEntriesNames() {
        String lang;
        String songEntryName;
        Map<String, String> resultMap = new LinkedHashMap<String, String>();
        try {
            JSONObject allLanguagesJson = new JSONObject(getAllSongbookLanguages());
            lang = LanguageUtils.getCurrentLanguage();
            // Uses the entry for the current language when present and falls back to the "en"
            // entry otherwise.
            JSONArray arr = new JSONArray(allLanguagesJson.optString(lang, allLanguagesJson.optString("en")));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject songEntry = arr.optJSONObject(i);
                if (songEntry != null) {
                    String uid = songEntry.optString("uid");
                    songEntryName = songEntry.optString("title");
                    resultMap.put(uid, songEntryName);
                }
            }
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
        return resultMap;
    }

    /**
     * Stores each language's songbook array as a string value, which getSongbookEntriesNames reads
     * back with optString and parses again. putOpt skips an entry whose key or value is null.
     */
    public void saveSongbookLanguagesNames(Map<String, String> songbooksNames) {
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : songbooksNames.entrySet()) {
                jsonObj.putOpt(entry.getKey(), entry.getValue());
                SimonLog.debug("LanguageUtils","Saving sb lang, {" + entry.getKey() + " : " + entry.getValue() + "}");
            }
            setSetting("allSongbookEntriesNames", jsonObj.toString());
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * @return String of JSON of all available languages
     * format {language:array[songbooks]}
     */
    private String getAllSongbookLanguages() {
        return sharedPreferences.getString("allSongbookEntriesNames", "{}");
    }

    /**
     * Returns null when no "remoteSoundfonts" value has been stored.
     */
    public String[] getRemoteSoundFonts() {
        String[] remoteSoundFonts;
        String entriesInJSON = sharedPreferences.getString("remoteSoundfonts", null);
        remoteSoundFonts = entriesInJSON != null ?
                gson.fromJson(entriesInJSON, String[].class)
                : null;

        return remoteSoundFonts;
    }

    public void setConfigFileWasDownloaded() {
        setSetting("wasDownloaded", true);
    }

    /**
     * Stays false until setConfigFileWasDownloaded has run once.
     */
    public boolean getWasConfigDownloaded() {
        return sharedPreferences.getBoolean("wasDownloaded", false);
    }

    public String getHelpCenterUrl() {
        return sharedPreferences.getString("supportItemsURL", "http://cdn.musicapp.example/p/piano_support.json");
    }

    /**
     * Null until setHelpCenterRawData stores something.
     */
    public String getHelpCenterRawData() {
        return sharedPreferences.getString("helpCenterRawData", null);
    }

    public void setHelpCenterRawData(String rawData) {
        setSetting("helpCenterRawData", rawData);
    }

    public String getCurrentUiLanguage() {
        return sharedPreferences.getString("currentUiLanguage", "");
    }

    public void setCurrentUiLanguage(String lang) {
        setSetting("currentUiLanguage", lang);
    }

    public String getFriendsInviteMessage() {
        return sharedPreferences.getString("friendsInviteMessage", "You have to try Piano. It's really fun, get it! Seriously&#8230; :)\nhttp://www.musicapp.example");
    }

    public String getFriendsInviteSubject() {
        return sharedPreferences.getString("friendsInviteMessageTitle", "Piano");
    }

    public void setReportProblemClicked() {
        setSetting("ReportProblemClicked", true);
    }

    public String getSupportEmail() {
        return sharedPreferences.getString("supportEmail", "support@musicapp.example");
    }

    public String getSupportEmailMessage() {
        return "\n\n\n\n\n" + SimonApplication.getInstance().getString(R.string.report_email_user_message);
    }

    public int getMinimalGoodRatePercentage() {
        return sharedPreferences.getInt("minimalGoodRate", 80);
    }

    /**
     * canShowRank compares scores against these thresholds with a strict greater-than, so with the
     * default 55 a score of exactly 55 does not qualify.
     */
    public int getRankPopupTimingThreshold() {
        return sharedPreferences.getInt("rankPopupTimingThreshold", 55);
    }

    public int getRankPopupHitRateThreshold() {
        return sharedPreferences.getInt("rankPopupHitThreshold", 55);
    }

    public int getRankPopupMinSongsToShow() {
        return sharedPreferences.getInt("rankPopupMinSongsToShow", 2);
    }

    public int getMaxRankForRankPopup() {
        return sharedPreferences.getInt("maxRankForRankPopup", -1);
    }

    public int getMaxRankForGoToLeaderboard() {
        return sharedPreferences.getInt("maxRankForGoToLeaderboard", -1);
    }

    /**
     * Reads true until setFirstTimePlayed stores false under the same "firstStartup" key.
     */
    public boolean isFirstTimeStart() {
        return sharedPreferences.getBoolean("firstStartup", true);
    }

    public void setFirstTimePlayed() {
        setSetting("firstStartup", false);
    }

    public boolean wasTutorialShown() {
        return sharedPreferences.getBoolean("wasTutorialShown", false);
    }

    public void setWasTutorialShown() {
        setSetting("wasTutorialShown", true);
    }

    public boolean shouldShowTutorial() {
        return sharedPreferences.getBoolean("showTutorial", true);
    }

    public int getPreviewTime() {
        return sharedPreferences.getInt("previewTime", 30);
    }

    public void setUserIdForMergeBalance(String userId) {
        setSetting(USER_ID_FOR_MERGE_KEY, userId);
    }

    public String getUserIdForMergeBalance() {
        return sharedPreferences.getString(USER_ID_FOR_MERGE_KEY, "");
    }

    /**
     * Gaining a subscription turns the award-coins popup off. Losing it turns the popup on only
     * when the awarded coin count is above zero; with a count of 0 the popup flag is left
     * unchanged.
     */
    public void setSubscriptionExist(boolean exist) {
        setSetting(KEY_HAS_SUBSCRIPTION, exist);
        if (exist) {
            setAwardCoinsPopupActivated(false);
        } else {
            if (getAwardedCoinsCount() > 0) {
                setAwardCoinsPopupActivated(true);
            }
        }
    }

    public boolean hasSubscription() {
        return sharedPreferences.getBoolean(KEY_HAS_SUBSCRIPTION, false);
    }

    public void setCurrentSubscriptionItem(String purchaseDataJSONString) {
        setSetting(KEY_SUBSCRIPTION_ITEM, purchaseDataJSONString);
    }

    public String getCurrentSubscriptionItem() {
        return sharedPreferences.getString(KEY_SUBSCRIPTION_ITEM, null);
    }

    public void setAwardCoinsPopupActivated(boolean activated) {
        setSetting(KEY_AWARD_COINS_POPUP_ACTIVATED, activated);
    }

    public int getAwardedCoinsCount() {
        return sharedPreferences.getInt(KEY_AWARDED_COINS_COUNT, 0);
    }

    public String getSubscriptionOrderId() {
        return sharedPreferences.getString(KEY_SUBSCRIPTION_ORDER_ID, null);
    }

    public void setSubscriptionOrderId(String orderId) {
        setSetting(KEY_SUBSCRIPTION_ORDER_ID, orderId);
    }

    public RewardItem getRewardItemFBConnect() {
        return getRewardItem(RewardItem.RewardItemType.FBCONNECT);
    }

    public RewardItem getRewardItemNewVerrsion() {
        return getRewardItem(RewardItem.RewardItemType.NEWVERSION);
    }

    /**
     * Returns the first reward item of the requested type, or null when none matches.
     * getRewardItems never returns null, so the null check here never skips the loop.
     */
    private RewardItem getRewardItem(RewardItem.RewardItemType actiomType) {
        RewardItem res = null;
        RewardItem[] items = getRewardItems();
        if (items != null) {
            for (RewardItem rewardItem : items) {
                if (rewardItem.getItemType() == actiomType) {
                    res = rewardItem;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Decodes the "rewardItems" JSON written by writeSetting's reward branch. An absent key makes
     * Gson return null, and a JsonParseException is logged; both cases become an empty array, so
     * the method never returns null.
     */
    public RewardItem[] getRewardItems() {
        RewardItem[] rewardItems = null;
        String entriesInJSON = sharedPreferences.getString(CONFIGFILE_REWARD_ITEMS, "");
        try {
            rewardItems = gson.fromJson(entriesInJSON, RewardItem[].class);
        } catch (JsonParseException e) {
            SimonLog.error(TAG, "Parse Reward Items failed", e);
        }
        if (rewardItems == null) {
            rewardItems = new RewardItem[0];
        }
        SimonLog.debug(TAG, ">> getRewardItems " + Arrays.toString(rewardItems));
        return rewardItems;
    }

    /**
     * Reads the same "rewardItems" JSON as getRewardItems, but decodes each element as a
     * PlayRewardItem. It returns the first element whose reward type and difficulty level both
     * match, or null when none matches or parsing fails.
     */
    public PlayRewardItem getPlayRewardItem(
            PlayRewardItemType typeToMatch,
            DifficultyLevel levelToMatch) {

        String entriesInJSON = sharedPreferences.getString(CONFIGFILE_REWARD_ITEMS, "");
        try {
            PlayRewardItem[] rewardItems = gson.fromJson(entriesInJSON, PlayRewardItem[].class);
            if (rewardItems != null) {
                for (PlayRewardItem reward : rewardItems) {
                    if (reward.getRewardItemType() == typeToMatch &&
                        reward.getLevel() == levelToMatch) {
                        return reward;
                    }
                }
            }
        } catch (JsonParseException e) {
            SimonLog.error(TAG, "Parse Reward Items failed", e);
        }

        return null;
    }

    /**
     * The nine wrappers below map Easy, Medium and Hard to DifficultyLevel BEGINNER, INTERMEDIATE
     * and ADVANCED, each crossed with DURATION, HITRATE and TIMING.
     */
    public PlayRewardItem getEasyDurationReward() {
        return getPlayRewardItem(PlayRewardItemType.DURATION, DifficultyLevel.BEGINNER);
    }

    public PlayRewardItem getEasyHitRateReward() {
        return getPlayRewardItem(PlayRewardItemType.HITRATE, DifficultyLevel.BEGINNER);
    }

    public PlayRewardItem getEasyTimingReward() {
        return getPlayRewardItem(PlayRewardItemType.TIMING, DifficultyLevel.BEGINNER);
    }

    public PlayRewardItem getMediumDurationReward() {
        return getPlayRewardItem(PlayRewardItemType.DURATION, DifficultyLevel.INTERMEDIATE);
    }

    public PlayRewardItem getMediumHitRateReward() {
        return getPlayRewardItem(PlayRewardItemType.HITRATE, DifficultyLevel.INTERMEDIATE);
    }

    public PlayRewardItem getMediumTimingReward() {
        return getPlayRewardItem(PlayRewardItemType.TIMING, DifficultyLevel.INTERMEDIATE);
    }

    public PlayRewardItem getHardDurationReward() {
        return getPlayRewardItem(PlayRewardItemType.DURATION, DifficultyLevel.ADVANCED);
    }

    public PlayRewardItem getHardHitRateReward() {
        return getPlayRewardItem(PlayRewardItemType.HITRATE, DifficultyLevel.ADVANCED);
    }

    public PlayRewardItem getHardTimingReward() {
        return getPlayRewardItem(PlayRewardItemType.TIMING, DifficultyLevel.ADVANCED);
    }


    public String getMidiFilePath() {
        return sharedPreferences.getString("midiFilesPath", "http://www.musicapp.example/p/");
    }

    public String getSoundFontFilePath() {
        return sharedPreferences.getString("soundfontFilesPath", "http://www.musicapp.example/p/sf/");
    }

    /**
     * The conversion ratios default to 0.05 for hit and timing and 0.03 for length at every level.
     * The keys must match the stored spelling exactly, for example "easyTimingConvertionRation",
     * or the default is silently used.
     */
    public float getEasyHitRatio() {
        return sharedPreferences.getFloat("easyHitConvertionRatio", 0.05f);
    }

    public float getEasyTimingRatio() {
        return sharedPreferences.getFloat("easyTimingConvertionRation", 0.05f);
    }

    public String getRateUsType() {
        return sharedPreferences.getString("RateUs", "WeLoveYou");
    }

    public float getEasyLengthRatio() {
        return sharedPreferences.getFloat("easyLengthConvertionRation", 0.03f);
    }

    public float getMediumHitRatio() {
        return sharedPreferences.getFloat("mediumHitConvertionRatio", 0.05f);
    }

    public float getMediumTimingRatio() {
        return sharedPreferences.getFloat("mediumTimingConvertionRation", 0.05f);
    }

    public float getMediumLengthRatio() {
        return sharedPreferences.getFloat("mediumLengthConvertionRation", 0.03f);
    }

    public float getHardHitRatio() {
        return sharedPreferences.getFloat("hardHitConvertionRatio", 0.05f);
    }

    public float getHardTimingRatio() {
        return sharedPreferences.getFloat("hardTimingConvertionRation", 0.05f);
    }

    public float getHardLengthRatio() {
        return sharedPreferences.getFloat("hardLengthConvertionRation", 0.03f);
    }

    /**
     * Returns the item at pos, or null when the list is shorter than pos + 1.
     */
    private PurchaseItemWrapper getPurchaseItem(int pos) {
        List<PurchaseItemWrapper> items = getPurchaseItems();
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * The month plan is taken from index 0 and the year plan from index 1, so the order of the
     * list given to setPurchaseItems decides which is which.
     */
    public PurchaseItemWrapper getMonthSubscriptionItem() {
        return getPurchaseItem(0);
    }

    public PurchaseItemWrapper getYearSubscriptionItem() {
        return getPurchaseItem(1);
    }

    /**
     * When the key is absent, Gson returns null and Arrays.asList throws on it; that error, like
     * any parse failure, is caught and replaced by an empty ArrayList. A successful read returns a
     * fixed-size list backed by the decoded array.
     */
    public List<PurchaseItemWrapper> getPurchaseItems() {
        List<PurchaseItemWrapper> res;
        try {
            String strJson = sharedPreferences.getString(PURCHASE_ITEMS_KEY, "");
            PurchaseItemWrapper[] fromJson = gson.fromJson(strJson, PurchaseItemWrapper[].class);
            res = Arrays.asList(fromJson);
        } catch (Throwable ex) {
            SimonLog.error(TAG, ex.getMessage());
            res = new ArrayList<PurchaseItemWrapper>();
        }
        return res;
    }

    /**
     * Replaces the whole stored list with the JSON encoding of the given items.
     */
    public void setPurchaseItems(final List<PurchaseItemWrapper> itemWrappers) {
        try {
            PurchaseItemWrapper[] array = itemWrappers.toArray(new PurchaseItemWrapper[itemWrappers.size()]);
            String json = gson.toJson(array, PurchaseItemWrapper[].class);
            setSetting(PURCHASE_ITEMS_KEY, json);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    public long getApplicationRunCount() {
        return sharedPreferences.getLong(KEY_APPLICATION_RUN_COUNT, 0L);
    }

    public void incrementApplicationRunCount() {
        // getApplicationRunCount() + 1 is a long, so it is boxed to Long and stored through
        // putLong, which matches the getLong used to read it.
        setSetting(KEY_APPLICATION_RUN_COUNT, getApplicationRunCount() + 1);
    }

    public int getMinRunCountForRateUs() {
        return sharedPreferences.getInt(KEY_MIN_RUN_COUNT_RATEUS, 2);
    }

    public int getMinIntervalBetweenRateus() {
        return sharedPreferences.getInt(KEY_MIN_INTERVAL_BETWEEN_RATEUS, 30);
    }

    public int getMinSongsForRateUs() {
        // The default of 0 songs means this condition holds until a higher value is stored.
        return sharedPreferences.getInt(KEY_MIN_SONGS_FOR_RATEUS, 0);
    }

    public boolean hasRatedUs() {
        return sharedPreferences.getBoolean(KEY_HAS_RATED_US, false);
    }

    public void setHasRatedUs() {
        setSetting(KEY_HAS_RATED_US, true);
    }

    public void setSkipTutorial(final boolean skip) {
    }

    public boolean shouldSkipTutorial() {
        return false;
    }

    public void setSkipVip(final boolean skip) {
    }

    public boolean shouldSkipVip() {
        return false;
    }

    public void setSkipPaying(boolean skip) {
    }

    public boolean shouldSkipPaying() {
        return false;
    }

    public boolean isPreRollsEnabled() {
        return sharedPreferences.getBoolean(PREROLLS_ENABLED, false);
    }

    public int minSongsBeforePreroll() {
        return sharedPreferences.getInt(MIN_SONGS_BEFORE_PREROLLS, 1);
    }

    public int minTimeBetweenPrerollsInSeconds() {
        return sharedPreferences.getInt(MIN_TIME_BETWEEN_PREROLLS, 30);
    }

    /**
     * The value is stored as the caller passes it; nothing here converts units.
     */
    public long getLastPrerollTimeInSeconds() {
        return sharedPreferences.getLong(LAST_PREROLL_TIME, 0L);
    }

    public void setLastPreRollTimeInSeconds(long preRollTime) {
        setSetting(LAST_PREROLL_TIME, preRollTime);
    }

    private int getMinSongsBeforeNextRankPopup() {
        return sharedPreferences.getInt(MIN_SONGS_BEFORE_RANK_POPUP, 2);
    }

    public int getUserPlayCount() {
        return sharedPreferences.getInt(USER_PLAY_COUNT, 0);
    }

    public void incrementUserPlayCount() {

        // The int sum is boxed to Integer, so writeSetting stores it with putInt, which matches
        // the getInt used to read it.
        writeSetting(sharedPreferences, USER_PLAY_COUNT, getUserPlayCount() + 1);
    }

    public void resetUserPlayCount() {

        writeSetting(sharedPreferences, USER_PLAY_COUNT, 0);
    }

    /**
     * All four conditions must hold. Example with the defaults: hit rate 60 > 55, timing 56 > 55,
     * 3 played songs > 2, and play count 2 minus 2 = 0 >= 0 gives true; with a play count of 1 the
     * last test gives -1 and the result is false. The subtraction amounts to play count >= min
     * songs.
     */
    public boolean canShowRank(int hitRateBestScore, int timingBestScore) {
        return hitRateBestScore > getRankPopupHitRateThreshold() && timingBestScore > getRankPopupTimingThreshold() && MySongs.getPlayedSongs().size() > getRankPopupMinSongsToShow() && (getUserPlayCount() - getMinSongsBeforeNextRankPopup()) >= 0;
    }

    public long getRateUsShownTime() {
        return sharedPreferences.getLong(KEY_RATEUS_SHOWN, 0);
    }

    public void setRateUsShownTime() {
        // Stores wall-clock milliseconds, to be compared later with getRateUsShownTime().
        setSetting(KEY_RATEUS_SHOWN, System.currentTimeMillis());
    }

    public boolean hasVisitedReportAProblem() {
        return sharedPreferences.getBoolean(KEY_VISITED_REPORT_PROBLEM, false);
    }

    public void setHasVisitedReportAProblem() {
        setSetting(KEY_VISITED_REPORT_PROBLEM, true);
    }

    public boolean isNotificationNewSongsEnabled() {
        // The preference key comes from a string resource rather than a constant in this class;
        // reader and writer both resolve it the same way.
        final String newSongsKey = resources.getString(R.string.new_songs_pref_key);
        return sharedPreferences.getBoolean(newSongsKey, true);
    }

    public void setNotificationNewSongs(boolean isEnabled) {
        final String newSongsKey = resources.getString(R.string.new_songs_pref_key);
        setSetting(newSongsKey, isEnabled);
    }

    public void setLastConnectionDate(long millisToSet){
        setSetting(LAST_CONNECTION_DATE,millisToSet);
    }

    public long getLastConnectionDateMillis(){
        return sharedPreferences.getLong(LAST_CONNECTION_DATE, 0L);
    }


    public boolean needToStopNotesOnBeginnerMode(){
        return sharedPreferences.getBoolean(STOP_NOTES_BEGINNER_MODE, false);
    }

    public boolean needToStopNotesOnMediumMode(){
        return sharedPreferences.getBoolean(STOP_NOTES_MEDIUM_MODE, false);
    }

    public boolean needToStopNotesOnHardMode(){
        return sharedPreferences.getBoolean(STOP_NOTES_HARD_MODE, false);
    }

    /**
     * When no expiration is stored, the default equals the current time, and the strict comparison
     * then gives false, so the VIP state counts as not expired.
     */
    public boolean isVipExpired() {
        long curTime = System.currentTimeMillis();
        return curTime > sharedPreferences.getLong(VIP_EXPIRATION_DATE, curTime);
    }


    /**
     * A null date is ignored, leaving any earlier value in place; otherwise the date is stored as
     * epoch milliseconds through putLong.
     */
    public void setVipExpirationDate(Date expirationDate) {
        if (expirationDate != null) {
            setSetting(VIP_EXPIRATION_DATE, expirationDate.getTime());
        }
    }


    public boolean isServiceMessageTerminatesApp() {
        return sharedPreferences.getBoolean("serviceMessageTerminatesApp", false);
    }

    public boolean isServiceMessageActive() {
        return sharedPreferences.getBoolean("serviceMessageActive", false);
    }

    public String getServiceMessageURL() {
        return sharedPreferences.getString("serviceMessageURL", "");
    }

    public boolean isServiceMessageNudge() {
        return sharedPreferences.getBoolean("serviceMessageNudge", false);
    }

    public String getServiceMessageId() {
        return sharedPreferences.getString("serviceMessageId", "messageId");
    }

    public String getServiceMessageTitle() {
        return sharedPreferences.getString("serviceMessageTitle", "");
    }

    public String getServiceMessageText() {
        return sharedPreferences.getString("serviceMessageText", "");

    }

    /**
     * Each message gets its own flag key, messageId followed by "Showed": for "m42" the key is
     * "m42Showed".
     */
    public boolean isServiceMessageShowed(final String messageId) {
        return sharedPreferences.getBoolean(messageId + "Showed", false);
    }

    public void serviceMessageShowed(final String messageId) {
        setSetting(messageId + "Showed", true);

    }

    /**
     * This flag is saved like any other setting and so survives restarts; nothing in this class
     * clears it when a new session starts.
     */
    public boolean isServiceMessageShowedInSession() {
        return sharedPreferences.getBoolean("serviceMessageShowedInSession", false);
    }

    public void setServiceMessageShowedInSession(boolean value) {
        setSetting("serviceMessageShowedInSession", value);
    }


    public boolean getNewVersionAlert() {
        return sharedPreferences.getBoolean("newVersionAlert", false);
    }

    public String getNewVersionMessage() {
        return sharedPreferences.getString("newVersionMessage", "New version available");
    }

    public String getNewVersionDetails() {
        return sharedPreferences.getString("newVersionDetails", null);
    }

    public boolean getNewVersionAllowSkip() {
        return sharedPreferences.getBoolean("newVersionAllowSkip", true);
    }

    public long getMaxOfflineTimeBeforePopupMillis() {
        // The stored value is in seconds, and the multiplication is done in int before widening to
        // long. The 7-day default is 604800 s, which becomes 604800000 ms and fits in an int;
        // stored values above 2147483 seconds would wrap around.
        return sharedPreferences.getInt("maxOfflineTimeBeforePopup", (int) TimeUnit.DAYS.toSeconds(7)) * 1000;
    }

    /**
     * Each call adds one to the stored count. With the default maximum of 3,
     * isSignupLaterCountGreaterThanMax becomes true after the third call, because it tests with
     * >=.
     */
    public void incrementSignupLaterCount() {
        setSetting(SIGNUP_LATER_COUNT, getSignupLaterCount() + 1);
    }

    private int getSignupLaterCount() {
        return sharedPreferences.getInt(SIGNUP_LATER_COUNT, 0);
    }


    public boolean isSignupLaterCountGreaterThanMax() {
        return getSignupLaterCount() >= sharedPreferences.getInt("maxSignUpCount", 3);
    }

    public void setCurrentSubscriptionType(String typeId) {
        setSetting("currentSubscriptionId", typeId);
    }

    public String getCurrentSubscriptionType() {
        return sharedPreferences.getString("currentSubscriptionId", "");
    }

    public int getInitialBalance() {
        return sharedPreferences.getInt("initialBalance", 0);
    }

    /**
     * @return true if the broadcast was already sent
     */
    public boolean isGalmefenBroadcastSent() {
        return sharedPreferences.getBoolean(GALMEFEN_BROADCAST, false);
    }

    public void setGalmefenBroadcastSent() {
        setSetting(GALMEFEN_BROADCAST, true);
    }

    /**
     * Reads a JSON array of uids, with "[]" as the default when the key is absent. Malformed JSON
     * is logged and gives an immutable empty list.
     */
    public List<String> getRewardSongsUids() {
        List<String> uids;
        try {
            JSONArray uidsJSONArray = new JSONArray(sharedPreferences.getString(REWARD_SONGS_UIDS, "[]"));
            uids = DataUtils.jsonArrayToList(uidsJSONArray);
        } catch (JSONException e) {
            SimonLog.error(TAG, e.getMessage());
            uids = Collections.emptyList();
        }
        return uids;
    }

    /**
     * Maps each array string through AdType.fromString, keeps the stored order and drops names
     * that map to null. If a JSON error happens partway through, the types collected before it are
     * still returned.
     */
    public List<AdProviderFactory.AdType> getAdTypes() {
        List<AdProviderFactory.AdType> adTypes = new ArrayList<>();
        try {
            JSONArray adsListArray = new JSONArray(sharedPreferences.getString(VIDEO_ADS_VENDORS, "[]"));
            for (int i=0;i<adsListArray.length();i++) {

                final AdProviderFactory.AdType adType =
                        AdProviderFactory.AdType.fromString(adsListArray.getString(i));
                if (null != adType) {
                    adTypes.add(adType);
                }
            }

        } catch (JSONException e) {
            SimonLog.error(TAG, e.getMessage());
        }
        return adTypes;
    }

    public String getAudioFilesPath() {
        return sharedPreferences.getString(AUDIO_FILES_PATH, AUDIO_FILES_PATH_DEF_VALUE);
    }

    public String getVideoFilesPath() {
        return sharedPreferences.getString(VIDEO_FILES_PATH, VIDEO_FILES_PATH_DEF_VALUE);
    }

    public boolean isPrerollsEnabledForCoinsSongs(){
        return sharedPreferences.getBoolean("prerollsEnabledForCoinsSongs", false);
    }

    /**
     * Same pattern as getRewardSongsUids, but this one catches any Exception and returns an
     * immutable empty list.
     */
    public List<String> getSuggestedSearchTerms() {
        List<String> res;
        try {
            JSONArray array = new JSONArray(sharedPreferences.getString("suggestedSearchTerms", "[]"));
            res = DataUtils.jsonArrayToList(array);
        } catch (Exception ex) {
            SimonLog.error(TAG, ex.getMessage());
            res = Collections.emptyList();
        }
        return res;
    }

    public boolean isSponsorpayWasUsed() {
        return sharedPreferences.getBoolean("spWasUsed", false);
    }

    public void setSponsorpayWasUsed() {
        setSetting("spWasUsed", true);
    }
}
