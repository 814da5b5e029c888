/*
 * Stores the app's own state and its remote configuration values as typed preference entries, and
 * turns them back into Java values on each read. Composite values are kept as JSON text and
 * decoded again on every call with Gson or org.json, so callers get fresh objects from most
 * getters; the two catalog lookups are the exception. Song records live in a second preferences
 * file, one JSON string per uid. setCatalog writes that file; the uid getters and getCatalogSongs
 * read it, and the uid map and search table built from it are cached in volatile fields until a
 * new catalog or new playlists are stored. Counters are read, incremented and written back in
 * separate steps, and each setter's code shows whether its time stamp is in milliseconds or
 * seconds.
 */
package com.callavex.piano;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.features.playForAds.providers.PlayForAdVendorWrapper;
import com.callavex.piano.features.popups.PopupConfigDetails;
import com.callavex.piano.features.popups.PopupType;
import com.callavex.piano.search.MemorySongsCatalogTable;
import com.callavex.piano.search.SongsCatalogTable;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlayRewardItem;
import com.callavex.piano.wrappers.PlayRewardItemType;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.ads.interstitials.AdVendor;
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
import java.util.HashMap;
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

/**
 * Singleton facade over the app's default SharedPreferences plus a separate "catalog" preferences
 * file; most getters fall back to a built-in default when the remote config key is absent. Every
 * write goes through writeSetting and commits synchronously; only resetPopupItem removes keys
 * directly. Default server addresses are built on Constants.SERVER_URL.
 */
public class GalmefenSettings {
    public static final boolean ENABLE_DEBUG_SETTINGS = false;
    private static final String TAG = GalmefenSettings.class.getSimpleName();
    private static final String PURCHASE_ITEMS_KEY = "purchase_items_key";
    private static final String USER_ID_FOR_MERGE_KEY = "user_id_for_merge_key";
    private static final String SIGNUP_LATER_COUNT = "signupCount";
    private static final String VIP_EXPIRATION_DATE = null;
    private static final String KEY_RATEUS_SHOWN = "key_rateus_shown";
    private static final String KEY_HAS_RATED_US = "key_already_rated_us";
    private static final String KEY_VISITED_REPORT_PROBLEM = "key_visited_report_problem";
    private static final String MY_SONGS_UIDS = "my_songs_uids";
    /**
     * Gson needs this full generic type to decode the stored array into a Set of MySongEntry
     * objects; a raw Set class would leave the elements as generic maps.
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

    /**
     * Per-difficulty switches read by the three needToStopNotesOn getters below; each defaults to
     * false when the config has not stored it.
     */
    private static final String STOP_NOTES_BEGINNER_MODE = "easyStopNotes";
    private static final String STOP_NOTES_MEDIUM_MODE = "mediumStopNotes";
    private static final String STOP_NOTES_HARD_MODE = "hardStopNotes";

    private static final String AUDIO_FILES_PATH = "audioFilesPath";

    /**
     * Both default paths are the server base plus a fixed suffix, and they are used only while no
     * path is stored under the matching key.
     */
    private static final String AUDIO_FILES_PATH_DEF_VALUE = Constants.SERVER_URL + "catalog/audio/";

    private static final String VIDEO_FILES_PATH_DEF_VALUE = Constants.SERVER_URL + "catalog/video/";

    private static final String VIDEO_FILES_PATH = "videoFilesPath";

    private static final String REWARD_SONGS_UIDS = "rewardSongIDs";

    private static final String VIDEO_ADS_VENDORS = "videoAdsVendors";
    /**
     * Created by getInstance on first use and kept for the rest of the process.
     */
    private static GalmefenSettings self;
    private static final String KEY_SUBSCRIPTION_ORDER_ID = "key_subscription_order_id";
    private static final String GALMEFEN_BROADCAST = "galmefen_broadcast";

    private static final String USER_PLAY_COUNT = "userPlayCount";

    public static final String MIN_SONGS_BEFORE_RANK_POPUP = "rankPopupMinSongsBeforeNextPopup";


    /**
     * The app's default preferences file; catalog entries live in a separate file named catalog,
     * which each catalog method opens on its own.
     */
    private SharedPreferences sharedPreferences;
    private Resources resources;
    private Gson gson;
    /**
     * Built from the stored catalog on first use and dropped when a new catalog is stored.
     */
    private volatile Map<String, CatalogSongEntry> songsByUid;
    /**
     * Search table over the catalog songs; setCatalog and storing the playlists key both clear it,
     * and getSongsCatalogTable builds it again on the next call.
     */
    private volatile SongsCatalogTable songsCatalogTable;

    /**
     * Under this key writeSetting tags each array element with a type before storing it, and
     * getRewardItems and getPlayRewardItem both decode that same stored text.
     */
    private static final String CONFIGFILE_REWARD_ITEMS = "rewardItems";
    private static final String LOG_TO_FILE = "logToFile";
    private static final String EXTERNAL_ATTRIBUTION_PROPERTIES = "externalAttributionProperties";
    /**
     * Each prefix is joined with a PopupType name, so every popup keeps its own run count and
     * last-run time; for a type named X the count key is popupRunCount_X.
     */
    private static final String POPUP_RUN_COUNT = "popupRunCount_";
    private static final String POPUP_LAST_RUN = "popupLastRun_";
    private static final String SONGBOOK_POPUP_LAST_APPEARANCE = "songbookPopupLastAppearance";
    private static final String PRIZES_SUMMARY = "prizesSummary";
    private static final String SONGS_PRIZES_WISH_LIST = "songsPrizesWishList";
    private static final String ARTISTS_PRIZES_WISH_LIST = "artistsPrizesWishList";
    /**
     * Order matters: getSubscriptionOfferProductId falls back to the element at index 1, and
     * getIapPackageIds returns all three when the config list is empty.
     */
    private static final String[] DEFAULT_IAP_PACKAGE_IDS = {
            "com.callavex.piano.subs.weekly", "com.callavex.piano.subs.monthly", "com.callavex.piano.subs.yearly"};
    /**
     * Built-in thresholds for getEncourageStringForPerformance, ascending from 0, so any
     * percentage of 0 or more matches at least one entry.
     */
    private static final String DEFAULT_ENCOURAGE_MESSAGES = "[{\"minPercentage\":0,\"text\":\"Keep practicing!\"},"
            + "{\"minPercentage\":50,\"text\":\"Good job!\"},{\"minPercentage\":75,\"text\":\"Great!\"},"
            + "{\"minPercentage\":95,\"text\":\"Perfect!\"}]";
    /**
     * Generic map type handed to Gson; with Object as the value type, Gson decodes JSON numbers as
     * Double.
     */
    private static final Type STRING_OBJECT_MAP_GSON_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    /**
     * Opens the default preferences of the application; the single Gson instance is used for all
     * decoding here and is also handed out by getGson.
     */
    private GalmefenSettings() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GalmefenApplication.getInstance());
        resources = GalmefenApplication.getInstance().getApplicationContext().getResources();
        gson = new Gson();
    }

    /**
     * Lazy and unsynchronized: the first caller creates the instance, and GalmefenApplication must
     * already be available because the constructor reads its preferences and resources.
     */
    public static GalmefenSettings getInstance() {
        if (self == null)
            self = new GalmefenSettings();
        return self;
    }

    public boolean logToFileEnabled() {
        // Defaults to true, so logging to file stays on until the key is written as false.
        return sharedPreferences.getBoolean(LOG_TO_FILE, true);
    }

    public void setLogToFile(boolean enabled) {
        setSetting(LOG_TO_FILE, enabled);
    }

    public int getLogLevel() {
        return 15;
    }

    public String getPlaylistsURL() {
        // A stored playlistsURL wins; the built-in address is only the fallback.
        return sharedPreferences.getString("playlistsURL", Constants.SERVER_URL + "p/playlists.json");
    }

    public String getCatalogURL() {
        return sharedPreferences.getString("catalogURL", Constants.SERVER_URL + "p/catalog.json");
    }

    /**
     * The value must be non-null, because writeSetting calls getClass on it first and its runtime
     * type picks the editor method.
     */
    public void setSetting(String settingName, Object value) {
        writeSetting(sharedPreferences, settingName, value);
        // The search table is built from the playlists too, so new playlists drop the cached one.
        if ("playlists".equals(settingName)) {
            songsCatalogTable = null;
        }
    }

    /**
     * Each object is stored as its own JSON text under its uid, with a synchronous commit. Nothing
     * is removed first, so uids missing from the new array keep their old entries.
     */
    public void setCatalog(JSONArray catalogArray) {
        GalmefenLog.debug(TAG, ">> setCatalog");
        SharedPreferences sps = GalmefenApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        SharedPreferences.Editor spsEditor = sps.edit();

        for (int i = 0; i < catalogArray.length(); i++) {
            try {
                // optJSONObject yields null for elements that are not objects, so those elements
                // are skipped instead of ending the loop.
                JSONObject jObject = catalogArray.optJSONObject(i);
                if (jObject != null) {
                    String uid = jObject.optString("uid");
                    spsEditor.putString(uid, jObject.toString());
                }
            } catch (Throwable ex) {
                // A failure on one element is logged, and the rest of the array is still stored.
                GalmefenLog.error(TAG, ex.getMessage());
            }
        }
        // The commit is synchronous, so later reads on this thread already see the new entries.
        spsEditor.commit();
        // The lookups built from the stored catalog are rebuilt on their next use.
        songsByUid = null;
        songsCatalogTable = null;
        GalmefenLog.debug(TAG, "<< setCatalog");
    }

    /**
     * The result matches the input list in size and order; a uid with no stored entry gives a null
     * element, because Gson returns null for null JSON.
     */
    public List<CatalogSongEntry> getSongsByUID(List<String> UIDs) {
        SharedPreferences sps = GalmefenApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        List<CatalogSongEntry> result = new ArrayList<CatalogSongEntry>();
        for (String uid : UIDs) {
            String songJSON = sps.getString(uid, null);
            CatalogSongEntry catalogSongEntry = gson.fromJson(songJSON, CatalogSongEntry.class);
            result.add(catalogSongEntry);
        }
        return result;
    }

    /**
     * Returns null when the uid is not in the catalog file.
     */
    public CatalogSongEntry getSongByUID(String uid) {
        SharedPreferences sps = GalmefenApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        String songJSON = sps.getString(uid, null);
        return gson.fromJson(songJSON, CatalogSongEntry.class);
    }

    /**
     * A linear search over a freshly decoded set, so every call parses the whole stored list;
     * returns null for a null uid or when nothing matches.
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
     * When nothing is stored, the empty string makes Gson return null and the method falls through
     * to an empty set. That set is immutable, so callers must copy it before adding, as addMySong
     * does.
     */
    public Set<MySongEntry> getMySongs() {
        try {
            String mySongsInJsonString = sharedPreferences.getString(MY_SONGS_UIDS, "");
            final Set<MySongEntry> mySongEntries = gson.fromJson(mySongsInJsonString, MY_SONG_SET_GSON_TYPE);
            if (mySongEntries != null) {
                return mySongEntries;
            }
        } catch (Throwable ex) {
            GalmefenLog.error(TAG, ex.getMessage());
        }
        return Collections.emptySet();
    }

    /**
     * Replaces the whole stored list with the JSON of the given set; if serialization fails, the
     * error is logged and the old value stays.
     */
    public void setMySongs(Set<MySongEntry> mySongsUIDs) {
        try {
            String mySongInJsonString = gson.toJson(mySongsUIDs, MY_SONG_SET_GSON_TYPE);
            setSetting(MY_SONGS_UIDS, mySongInJsonString);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Merges one entry into the stored set and writes the whole set back. A new song is added, and
     * a song already present (by MySongEntry equality) has its stored entry updated in place.
     */
    public void addMySong(MySongEntry newMySong) {
        try {
            // Copied into a HashSet because getMySongs may return an immutable empty set.
            Set<MySongEntry> newUIDSet = new HashSet<MySongEntry>(getMySongs());
            if (newUIDSet.contains(newMySong)) {
                for (MySongEntry mySongEntry : newUIDSet) {
                    if (mySongEntry.equals(newMySong)) {
                        // Score and date move together, and only on a strictly higher score: with
                        // 900 stored, a new 1200 takes 1200 and the new date, while a new 900
                        // changes neither.
                        if (newMySong.getHighscore() > mySongEntry.getHighscore()) {
                            mySongEntry.setHighScore(newMySong.getHighscore());
                            mySongEntry.setLastPlayDate(newMySong.getLastPlayDate());
                        }
                        // The stored payment type is replaced by the new one only when it has no
                        // code or is FREE or VIP; any other stored type is kept.
                        PaymentType paymentType = mySongEntry.getPaymentType();
                        Integer paymentTypeCode = paymentType.getValue();
                        if (paymentTypeCode == null ||
                                paymentTypeCode.intValue() == PaymentType.FREE.getValue() ||
                                paymentTypeCode.intValue() == PaymentType.VIP.getValue()) {
                            mySongEntry.setPaymentType(newMySong.getPaymentType());
                        }
                        // Stops after the first equal entry, the only one a set can hold.
                        break;
                    }
                }
            } else {
                newUIDSet.add(newMySong);
            }
            setMySongs(newUIDSet);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Chooses the editor method from the runtime class. The checks run in order, so a String value
     * is stored unchanged under any key, the reward items key included.
     */
    private void writeSetting(SharedPreferences sps, String settingName, Object value) {
        SharedPreferences.Editor spsEditor = sps.edit();

        if (value.getClass().equals(String.class)) {
            spsEditor.putString(settingName, (String) value);
        } else if (value.getClass().equals(Boolean.class)) {
            spsEditor.putBoolean(settingName, (Boolean) value);
        } else if (value.getClass().equals(Double.class)) {
            // Doubles are narrowed to float, since the preferences store no double; read them back
            // with getFloat.
            spsEditor.putFloat(settingName, ((Double) value).floatValue());
        } else if (value.getClass().equals(Integer.class)) {
            spsEditor.putInt(settingName, (Integer) value);
        } else if (value.getClass().equals(Long.class)) {
            spsEditor.putLong(settingName, (Long) value);
        } else if (value instanceof Set) {
            // The cast to Set<String> is unchecked, so the set's elements must be strings.
            spsEditor.putStringSet(settingName, (Set<String>) value);
        } else if (settingName.equals(CONFIGFILE_REWARD_ITEMS)) {
            JSONArray settingArr = (JSONArray) value;
            for (int i = 0; i < settingArr.length(); i++) {
                try {
                    JSONObject rewardItemJson = settingArr.getJSONObject(i);
                    // The itemType comparison ignores case, so an itemType of sing or SING both
                    // give type sing; every other item gets RewardItem.
                    if (RewardItem.RewardItemType.SING.toString().equalsIgnoreCase(rewardItemJson.optString("itemType"))) {
                        rewardItemJson.put("type", "sing");
                    } else {
                        rewardItemJson.put("type", "RewardItem");
                    }
                } catch (Throwable ex) {
                    GalmefenLog.error(TAG, ex.getMessage());
                }
            }

            spsEditor.putString(settingName, settingArr.toString());
        } else if (value instanceof JSONObject) {
            spsEditor.putString(settingName, value.toString());
        } else if (value instanceof JSONArray) {
            if (settingName.equals("playlists")) {
                spsEditor.putString(settingName, value.toString());
            } else if (settingName.equals("remoteSoundfonts")) {
                spsEditor.putString(settingName, value.toString());
            } else {
                spsEditor.putString(settingName, value.toString());
            }
        }

        // commit is synchronous, so the caller waits until the value is written.
        spsEditor.commit();
    }

    /**
     * Decodes every entry of the catalog file. Returns null, not an empty array, when the file has
     * no entries, and the order follows the map from getAll.
     */
    public CatalogSongEntry[] getCatalogSongs() {
        CatalogSongEntry[] catalogEntries = null;

        SharedPreferences sps = GalmefenApplication.getInstance().getSharedPreferences("catalog", Context.MODE_PRIVATE);
        if (null != sps) {
            Map<String, ?> keyVals = sps.getAll();
            // With no entries the array stays null and the loop below never runs.
            catalogEntries = keyVals.size() == 0 ? null : new CatalogSongEntry[keyVals.size()];

            int i = 0;
            for (Map.Entry<String, ?> cursor : keyVals.entrySet()) {
                catalogEntries[i++] = gson.fromJson(cursor.getValue().toString(), CatalogSongEntry.class);
            }
        }
        return catalogEntries;
    }

    /**
     * Returns null when no playlists are stored, otherwise the array decoded from the stored JSON.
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
     * Maps songbook uid to title for the current language, falling back to the en entry when that
     * language has none. The map keeps the stored array's order; if neither key exists or the text
     * is not a JSON array, the error is logged and the map comes back empty.
     */
    public Map<String, String> getSongbookEntriesNames() {
        String lang;
        String songEntryName;
        Map<String, String> resultMap = new LinkedHashMap<String, String>();
        try {
            JSONObject allLanguagesJson = new JSONObject(getAllSongbookLanguages());
            lang = LanguageUtils.getCurrentLanguage();
            // Each language's value is itself JSON array text, so it is parsed a second time here;
            // a uid that appears twice keeps the later title.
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
            GalmefenLog.error(TAG, e.getMessage());
        }
        return resultMap;
    }

    /**
     * Stores one JSON object that maps each language to its songbook array text; putOpt skips any
     * entry whose key or value is null.
     */
    public void saveSongbookLanguagesNames(Map<String, String> songbooksNames) {
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : songbooksNames.entrySet()) {
                jsonObj.putOpt(entry.getKey(), entry.getValue());
                GalmefenLog.debug("LanguageUtils","Saving sb lang, {" + entry.getKey() + " : " + entry.getValue() + "}");
            }
            setSetting("allSongbookEntriesNames", jsonObj.toString());
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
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
     * Returns null when nothing is stored under remoteSoundfonts.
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
        return sharedPreferences.getString("supportItemsURL", Constants.SERVER_URL + "p/piano_support.json");
    }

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
        return sharedPreferences.getString("friendsInviteMessage", "You have to try Piano. It's really fun, get it! Seriously… :)\nhttp://www.musicapp.example");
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
        // Five line breaks come before the localized text taken from the string resources.
        return "\n\n\n\n\n" + GalmefenApplication.getInstance().getString(R.string.report_email_user_message);
    }

    public int getMinimalGoodRatePercentage() {
        return sharedPreferences.getInt("minimalGoodRate", 80);
    }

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
     * Stays true until setFirstTimePlayed writes false.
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
     * Also updates the award-coins popup flag: subscribing turns it off, and losing the
     * subscription turns it on only when some coins were awarded. With zero awarded coins the flag
     * is left as it was.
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
     * Returns the first reward item whose type matches, or null. getRewardItems never returns
     * null, so the null check only guards the loop.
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
     * Never null: a missing value makes Gson return null, which becomes an empty array, and a
     * parse error is logged and also gives an empty array.
     */
    public RewardItem[] getRewardItems() {
        RewardItem[] rewardItems = null;
        String entriesInJSON = sharedPreferences.getString(CONFIGFILE_REWARD_ITEMS, "");
        try {
            rewardItems = gson.fromJson(entriesInJSON, RewardItem[].class);
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, "Parse Reward Items failed", e);
        }
        if (rewardItems == null) {
            rewardItems = new RewardItem[0];
        }
        GalmefenLog.debug(TAG, ">> getRewardItems " + Arrays.toString(rewardItems));
        return rewardItems;
    }

    /**
     * Decodes the same stored text as getRewardItems, but as PlayRewardItem, and returns the first
     * item whose type and level both match. Returns null when none matches or the JSON does not
     * parse.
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
            GalmefenLog.error(TAG, "Parse Reward Items failed", e);
        }

        return null;
    }

    /**
     * The nine getters below pair BEGINNER, INTERMEDIATE and ADVANCED with DURATION, HITRATE and
     * TIMING; easy, medium and hard in their names stand for those three levels.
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
        return sharedPreferences.getString("midiFilesPath", Constants.SERVER_URL + "p/");
    }

    public String getSoundFontFilePath() {
        return sharedPreferences.getString("soundfontFilesPath", Constants.SERVER_URL + "p/sf/");
    }

    /**
     * The ratio defaults are 0.05 for hit and timing and 0.03 for length, the same at every level;
     * a stored float under the exact key overrides each one.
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
     * Picks an item by its position in the stored list. Returns null when the list is shorter than
     * pos + 1, so a one-item list gives null for the year item at index 1.
     */
    private PurchaseItemWrapper getPurchaseItem(int pos) {
        List<PurchaseItemWrapper> items = getPurchaseItems();
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }
        return null;
    }

    public PurchaseItemWrapper getMonthSubscriptionItem() {
        return getPurchaseItem(0);
    }

    public PurchaseItemWrapper getYearSubscriptionItem() {
        return getPurchaseItem(1);
    }

    /**
     * A missing value or a parse failure ends in the catch, which returns an empty ArrayList. A
     * decoded result comes from Arrays.asList, so it is fixed-size and callers cannot add to it or
     * remove from it.
     */
    public List<PurchaseItemWrapper> getPurchaseItems() {
        List<PurchaseItemWrapper> res;
        try {
            String strJson = sharedPreferences.getString(PURCHASE_ITEMS_KEY, "");
            PurchaseItemWrapper[] fromJson = gson.fromJson(strJson, PurchaseItemWrapper[].class);
            res = Arrays.asList(fromJson);
        } catch (Throwable ex) {
            GalmefenLog.error(TAG, ex.getMessage());
            res = new ArrayList<PurchaseItemWrapper>();
        }
        return res;
    }

    /**
     * Stores the list as a JSON array; an empty list is stored as [] and reads back as an empty
     * list.
     */
    public void setPurchaseItems(final List<PurchaseItemWrapper> itemWrappers) {
        try {
            PurchaseItemWrapper[] array = itemWrappers.toArray(new PurchaseItemWrapper[itemWrappers.size()]);
            String json = gson.toJson(array, PurchaseItemWrapper[].class);
            setSetting(PURCHASE_ITEMS_KEY, json);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    public long getApplicationRunCount() {
        return sharedPreferences.getLong(KEY_APPLICATION_RUN_COUNT, 0L);
    }

    /**
     * Reading and writing are two separate steps; the stored count becomes one more than the value
     * just read, so 4 becomes 5, kept as a long.
     */
    public void incrementApplicationRunCount() {
        setSetting(KEY_APPLICATION_RUN_COUNT, getApplicationRunCount() + 1);
    }

    public int getMinRunCountForRateUs() {
        return sharedPreferences.getInt(KEY_MIN_RUN_COUNT_RATEUS, 2);
    }

    public int getMinIntervalBetweenRateus() {
        return sharedPreferences.getInt(KEY_MIN_INTERVAL_BETWEEN_RATEUS, 30);
    }

    public int getMinSongsForRateUs() {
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

    public void setPreRollsEnabled(boolean enabled) {
        setSetting(PREROLLS_ENABLED, enabled);
    }

    public int minSongsBeforePreroll() {
        return sharedPreferences.getInt(MIN_SONGS_BEFORE_PREROLLS, 1);
    }

    public int minTimeBetweenPrerollsInSeconds() {
        return sharedPreferences.getInt(MIN_TIME_BETWEEN_PREROLLS, 30);
    }

    /**
     * Returns 0 until a preroll time has been stored.
     */
    public long getLastPrerollTimeInSeconds() {
        return sharedPreferences.getLong(LAST_PREROLL_TIME, 0L);
    }

    public void setLastPreRollTimeInSeconds(long preRollTime) {
        setSetting(LAST_PREROLL_TIME, preRollTime);
    }

    /**
     * Compared with the user play count in canShowRank; defaults to 2.
     */
    private int getMinSongsBeforeNextRankPopup() {
        return sharedPreferences.getInt(MIN_SONGS_BEFORE_RANK_POPUP, 2);
    }

    public int getUserPlayCount() {
        return sharedPreferences.getInt(USER_PLAY_COUNT, 0);
    }

    /**
     * Goes to writeSetting directly, with the same result as setSetting here, since only the
     * playlists key gets extra handling.
     */
    public void incrementUserPlayCount() {

        writeSetting(sharedPreferences, USER_PLAY_COUNT, getUserPlayCount() + 1);
    }

    /**
     * Writes 0 rather than removing the key, so getUserPlayCount reads 0 either way.
     */
    public void resetUserPlayCount() {

        writeSetting(sharedPreferences, USER_PLAY_COUNT, 0);
    }

    /**
     * All four conditions must hold. The thresholds are strict, so with the defaults of 55, scores
     * of 56 and 56 pass while 55 fails. More than 2 songs must have been played, and the play
     * count must have reached the rank-popup minimum, at least 2 by default.
     */
    public boolean canShowRank(int hitRateBestScore, int timingBestScore) {
        return hitRateBestScore > getRankPopupHitRateThreshold() && timingBestScore > getRankPopupTimingThreshold() && MySongs.getPlayedSongs().size() > getRankPopupMinSongsToShow() && (getUserPlayCount() - getMinSongsBeforeNextRankPopup()) >= 0;
    }

    public long getRateUsShownTime() {
        return sharedPreferences.getLong(KEY_RATEUS_SHOWN, 0);
    }

    /**
     * Stored in milliseconds since the epoch, unlike setLastTimeLastPopupRan, which stores
     * seconds.
     */
    public void setRateUsShownTime() {
        setSetting(KEY_RATEUS_SHOWN, System.currentTimeMillis());
    }

    public boolean hasVisitedReportAProblem() {
        return sharedPreferences.getBoolean(KEY_VISITED_REPORT_PROBLEM, false);
    }

    public void setHasVisitedReportAProblem() {
        setSetting(KEY_VISITED_REPORT_PROBLEM, true);
    }

    /**
     * The key comes from a string resource rather than a constant here; the setting defaults to
     * true.
     */
    public boolean isNotificationNewSongsEnabled() {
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
     * With no stored date the default is the current time, and now > now is false, so the VIP is
     * not expired; isVip then depends only on the subscription flag.
     */
    public boolean isVipExpired() {
        long curTime = System.currentTimeMillis();
        return curTime > sharedPreferences.getLong(VIP_EXPIRATION_DATE, curTime);
    }


    /**
     * A null date leaves the stored value unchanged; a date is kept as epoch milliseconds.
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
     * One flag per message id, stored under the id plus Showed, so id m1 gives the key m1Showed.
     */
    public boolean isServiceMessageShowed(final String messageId) {
        return sharedPreferences.getBoolean(messageId + "Showed", false);
    }

    public void serviceMessageShowed(final String messageId) {
        setSetting(messageId + "Showed", true);

    }

    /**
     * Kept in the preferences like every other flag, so it survives restarts until
     * setServiceMessageShowedInSession writes false.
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

    /**
     * The config value is in seconds, with a default of 7 days, or 604800 s. The product with 1000
     * is computed as int, giving 604800000 ms, so stored values up to 2147483 s stay within int
     * range before widening to long.
     */
    public long getMaxOfflineTimeBeforePopupMillis() {
        return sharedPreferences.getInt("maxOfflineTimeBeforePopup", (int) TimeUnit.DAYS.toSeconds(7)) * 1000;
    }

    public void incrementSignupLaterCount() {
        setSetting(SIGNUP_LATER_COUNT, getSignupLaterCount() + 1);
    }

    private int getSignupLaterCount() {
        return sharedPreferences.getInt(SIGNUP_LATER_COUNT, 0);
    }


    /**
     * True once the count reaches the max, not only when it exceeds it: with the default of 3, the
     * third incrementSignupLaterCount call makes it true.
     */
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
     * A missing key reads as an empty array; unreadable JSON is logged and gives an immutable
     * empty list.
     */
    public List<String> getRewardSongsUids() {
        List<String> uids;
        try {
            JSONArray uidsJSONArray = new JSONArray(sharedPreferences.getString(REWARD_SONGS_UIDS, "[]"));
            uids = DataUtils.jsonArrayToList(uidsJSONArray);
        } catch (JSONException e) {
            GalmefenLog.error(TAG, e.getMessage());
            uids = Collections.emptyList();
        }
        return uids;
    }

    /**
     * Names with no matching AdType are dropped; a JSON error stops the loop and returns the types
     * read so far.
     */
    public List<AdVendor.AdType> getAdTypes() {
        List<AdVendor.AdType> adTypes = new ArrayList<>();
        try {
            JSONArray adsListArray = new JSONArray(sharedPreferences.getString(VIDEO_ADS_VENDORS, "[]"));
            for (int i=0;i<adsListArray.length();i++) {

                final AdVendor.AdType adType =
                        AdVendor.AdType.fromString(adsListArray.getString(i));
                if (null != adType) {
                    adTypes.add(adType);
                }
            }

        } catch (JSONException e) {
            GalmefenLog.error(TAG, e.getMessage());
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

    public List<String> getSuggestedSearchTerms() {
        List<String> res;
        try {
            JSONArray array = new JSONArray(sharedPreferences.getString("suggestedSearchTerms", "[]"));
            res = DataUtils.jsonArrayToList(array);
        } catch (Exception ex) {
            GalmefenLog.error(TAG, ex.getMessage());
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

    public boolean wasFyberUsed() {
        return sharedPreferences.getBoolean("fyberWasUsed", false);
    }

    public void setFyberWasUsed() {
        setSetting("fyberWasUsed", true);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Returns the same stored value as getLastPrerollTimeInSeconds.
     */
    public long getLastPreRollTimeInSeconds() {
        return getLastPrerollTimeInSeconds();
    }

    /**
     * The time of the run before the current one, or 0 on the first run; see
     * updateLastApplicationRunTime.
     */
    public long getLastApplicationRunTimeTime() {
        return sharedPreferences.getLong("lastApplicationRunTime", 0L);
    }

    /**
     * Called once per start: the start time stored by the previous run becomes the last run time
     * and the current time is stored for the next run.
     */
    public void updateLastApplicationRunTime() {
        // Order matters: the previous run's start is copied first and then overwritten with now;
        // if the two lines were swapped, both keys would hold the current time.
        setSetting("lastApplicationRunTime", sharedPreferences.getLong("currentApplicationRunTime", 0L));
        setSetting("currentApplicationRunTime", System.currentTimeMillis());
    }

    public boolean getOncePerSession() {
        return sharedPreferences.getBoolean("oncePerSession", false);
    }

    /**
     * Persisted like any other flag, so it keeps its value across restarts until written again.
     */
    public void setOncePerSession(boolean value) {
        setSetting("oncePerSession", value);
    }

    // Remote config switches

    public boolean GDPRCanChangeConsent() {
        return sharedPreferences.getBoolean("GDPRCanChangeConsent", false);
    }

    public void setGDPRCanChangeConsent(boolean canChange) {
        setSetting("GDPRCanChangeConsent", canChange);
    }

    public boolean GDPRDeleteAccountEnabled() {
        return sharedPreferences.getBoolean("GDPRDeleteAccountEnabled", false);
    }

    public boolean GDPRTermsOfUseOnboardingEnabled() {
        return sharedPreferences.getBoolean("GDPRTermsOfUseOnboardingEnabled", false);
    }

    public boolean closeButtonOnboardingShowConfirmation() {
        return sharedPreferences.getBoolean("closeButtonOnboardingShowConfirmation", false);
    }

    public boolean emailRequestExplanationEnabled() {
        return sharedPreferences.getBoolean("emailRequestExplanationEnabled", false);
    }

    public boolean isKeyboardEnabled() {
        return sharedPreferences.getBoolean("keyboardEnabled", false);
    }

    public boolean isKeyboardTutorialEnabled() {
        return sharedPreferences.getBoolean("keyboardTutorialEnabled", false);
    }

    public boolean isNewSongbookEnabled() {
        return sharedPreferences.getBoolean("newSongbookEnabled", false);
    }

    public boolean isOldBIEnabled() {
        return sharedPreferences.getBoolean("oldBIEnabled", false);
    }

    public boolean isOneTimePaymentMode() {
        return sharedPreferences.getBoolean("oneTimePaymentMode", false);
    }

    public boolean isSearchSuggestionsDisplayEnabled() {
        return sharedPreferences.getBoolean("searchSuggestionsDisplayEnabled", true);
    }

    public boolean isSyncTestEnabled() {
        return sharedPreferences.getBoolean("syncTestEnabled", false);
    }

    public boolean isVipEncouragementEnabled() {
        return sharedPreferences.getBoolean("vipEncouragementEnabled", true);
    }

    public boolean isInitWithSubscriptionOfferDismissible() {
        return sharedPreferences.getBoolean("initWithSubscriptionOfferDismissible", true);
    }

    public boolean onboardingMusicEnabled() {
        return sharedPreferences.getBoolean("onboardingMusicEnabled", true);
    }

    /**
     * Like the other skip getters, always false while debug settings are disabled.
     */
    public boolean shouldSkipAdcolony() {
        return false;
    }

    public int encourageVipOnAppLaunchRunCountInterval() {
        return sharedPreferences.getInt("encourageVipOnAppLaunchRunCountInterval", 0);
    }

    public String getDefaultRegionValue() {
        return sharedPreferences.getString("defaultRegionValue", "US");
    }

    public String getTextConfigurationURL() {
        return sharedPreferences.getString("textConfigurationURL", Constants.SERVER_URL + "p/textConfiguration.json");
    }

    /**
     * A null object leaves the stored text unchanged; otherwise its JSON text is stored.
     */
    public void setTextConfiguration(JSONObject texts) {
        if (texts != null) {
            setSetting("textConfiguration", texts.toString());
        }
    }

    public String getKeyboardTutorialReactionsUrl() {
        return sharedPreferences.getString("keyboardTutorialReactionsUrl", Constants.SERVER_URL + "p/keyboardTutorialReactions.json");
    }

    /**
     * Device models, upper-cased, whose song progress bar is raised; empty when not configured.
     */
    public List<String> getSongProgressBarOverrideOn() {
        return getStringList("songProgressBarOverrideOn");
    }

    /**
     * The message of the highest "minPercentage" not above the given percentage, from the
     * "encourageMessages" array of {"minPercentage", "text"} objects, or the built-in list when
     * none is configured. For example 80.0 gives "Great!" with the built-in list.
     */
    public String getEncourageStringForPerformance(double percentage) {
        // Stays empty when no entry's minimum is at or below the percentage, as with -1.0 and the
        // built-in list.
        String res = "";
        // Starts below any int, so the first qualifying entry always wins. Later entries replace
        // it only with a strictly higher minimum, so of two equal minimums the first is kept.
        int best = Integer.MIN_VALUE;
        try {
            JSONArray messages = new JSONArray(sharedPreferences.getString("encourageMessages", DEFAULT_ENCOURAGE_MESSAGES));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // optInt gives 0 when minPercentage is missing or not a number, so such an entry
                // counts as a 0% message.
                int min = message.optInt("minPercentage");
                if (min <= percentage && min > best) {
                    best = min;
                    res = message.optString("text");
                }
            }
        } catch (JSONException e) {
            // A malformed element ends the scan; the best text found before it is still returned.
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res;
    }

    // BI reporting

    public String getBiAuth() {
        return sharedPreferences.getString("biAuth", null);
    }

    /**
     * Base64 AES key for the BI reports; null until the config provides one.
     */
    public String getBiEncoding() {
        return sharedPreferences.getString("biEncoding", null);
    }

    public int getBiMaxReportEvents() {
        return sharedPreferences.getInt("biMaxReportEvents", 20);
    }

    public int getBiMaxReportIntervalMs() {
        return sharedPreferences.getInt("biMaxReportIntervalMs", 30000);
    }

    public String getBiReportUrl() {
        return sharedPreferences.getString("biReportUrl", Constants.SERVER_URL + "bi/report");
    }

    /**
     * An empty map when no attribution data was stored.
     */
    public Map<String, Object> getExternalAttributionProperties() {
        Map<String, Object> res = null;
        try {
            // Gson decodes numbers among these Object values as Double, so a stored 3 comes back
            // as 3.0.
            res = gson.fromJson(sharedPreferences.getString(EXTERNAL_ATTRIBUTION_PROPERTIES, "{}"), STRING_OBJECT_MAP_GSON_TYPE);
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res != null ? res : new HashMap<String, Object>();
    }

    public void setExternalAttributionProperties(Map<String, Object> properties) {
        setSetting(EXTERNAL_ATTRIBUTION_PROPERTIES, gson.toJson(properties, STRING_OBJECT_MAP_GSON_TYPE));
    }

    public void setExternalAttributionError(String errorMessage) {
        // A null message is stored as an empty string, since writeSetting needs a non-null value.
        setSetting("externalAttributionError", errorMessage != null ? errorMessage : "");
    }

    // Ads

    public int getShowAdsSessionThreshold() {
        return sharedPreferences.getInt("showAdsSessionThreshold", 2);
    }

    /**
     * Seconds between two interstitials.
     */
    public long getInterstitialsInterval() {
        // Stored as int and widened to long; the default is 180 seconds.
        return sharedPreferences.getInt("interstitialsInterval", 180);
    }

    public long getLastInterstitialTime() {
        return sharedPreferences.getLong("lastInterstitialTime", 0L);
    }

    public void setLastInterstitialTime(long millis) {
        setSetting("lastInterstitialTime", millis);
    }

    /**
     * Parsed from "interstitialAdVendors", an array of {"vendor", "cap"} objects; vendors with an
     * unknown name are left out.
     */
    public List<AdVendor> getInterstitialAdVendors() {
        // Builds new AdVendor objects on each call with playedAds at 0, so play counts are not
        // kept here from one call to the next.
        List<AdVendor> res = new ArrayList<>();
        for (PlayForAdVendorWrapper wrapper : getVendorWrappers("interstitialAdVendors")) {
            // A missing vendor name is treated like an unknown one, and the entry is skipped.
            AdVendor.AdType type = wrapper.getVendor() != null ? AdVendor.AdType.fromString(wrapper.getVendor()) : null;
            if (type != null) {
                AdVendor vendor = new AdVendor();
                vendor.type = type;
                vendor.maxAds = wrapper.getCap();
                vendor.playedAds = 0;
                res.add(vendor);
            }
        }
        return res;
    }

    public boolean isPlayForAdsEnabled() {
        return sharedPreferences.getBoolean("playForAdsEnabled", false);
    }

    public int getPlayForAdsMinPlayedBarrier() {
        return sharedPreferences.getInt("playForAdsMinPlayedBarrier", 0);
    }

    public int getPlayForAdsMinSessionsBarrier() {
        return sharedPreferences.getInt("playForAdsMinSessionsBarrier", 0);
    }

    public int getPlayForAdsRepeatCap() {
        return sharedPreferences.getInt("playForAdsRepeatCap", 3);
    }

    /**
     * Seconds to wait once a song's free plays are used up.
     */
    public long getPlayForAdsWaitTime() {
        // The default is 86400 seconds, one day.
        return sharedPreferences.getInt("playForAdsWaitTime", 86400);
    }

    public List<PlayForAdVendorWrapper> getPlayForAdsVendorsCappedList() {
        return getVendorWrappers("playForAdsVendorsCappedList");
    }

    public void setLastPlayForAdTimeInSeconds(long seconds) {
        setSetting("lastPlayForAdTime", seconds);
    }

    /**
     * Always a modifiable list: a copy of the decoded array, or empty when the key is missing,
     * null or cannot be parsed.
     */
    private List<PlayForAdVendorWrapper> getVendorWrappers(String key) {
        List<PlayForAdVendorWrapper> res = null;
        try {
            PlayForAdVendorWrapper[] wrappers = gson.fromJson(sharedPreferences.getString(key, "[]"), PlayForAdVendorWrapper[].class);
            if (wrappers != null) {
                res = new ArrayList<>(Arrays.asList(wrappers));
            }
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res != null ? res : new ArrayList<PlayForAdVendorWrapper>();
    }

    // Subscriptions and purchases

    public boolean isVip() {
        // Needs both the stored subscription flag and an expiration date that has not passed.
        return hasSubscription() && !isVipExpired();
    }

    public boolean wasVip() {
        return sharedPreferences.getBoolean("wasVip", false);
    }

    public void setWasVip(boolean wasVip) {
        setSetting("wasVip", wasVip);
    }

    public boolean wasVipEncouraged() {
        return sharedPreferences.getBoolean("vipWasEncouraged", false);
    }

    public void setVipWasEncouraged(boolean encouraged) {
        setSetting("vipWasEncouraged", encouraged);
    }

    /**
     * -1 (SubscriptionPurchaseController.NOT_VIP_ON_HOLD) while no subscription is on hold.
     */
    public long getVipOnHoldIndicator() {
        return sharedPreferences.getLong("vipOnHoldIndicator", -1L);
    }

    public void setVipOnHoldIndicator(long indicator) {
        setSetting("vipOnHoldIndicator", indicator);
    }

    public boolean wasVipOnHoldDialogDisplayed() {
        return sharedPreferences.getBoolean("vipOnHoldDialogDisplayed", false);
    }

    public void setVipOnHoldDialogDisplayed(boolean displayed) {
        setSetting("vipOnHoldDialogDisplayed", displayed);
    }

    /**
     * -1 while no "on hold" dialog waits for its "out" notice.
     */
    public long getLastVipOnHoldDisplayTimeMillis() {
        return sharedPreferences.getLong("lastVipOnHoldDisplayTime", -1L);
    }

    public void setLastVipOnHoldDisplayTimeMillis(long millis) {
        setSetting("lastVipOnHoldDisplayTime", millis);
    }

    public List<String> getIapPackageIds() {
        // An empty or unreadable config list falls back to the three built-in ids, in their
        // declared order.
        List<String> ids = getStringList("iapPackageIds");
        return ids.isEmpty() ? new ArrayList<>(Arrays.asList(DEFAULT_IAP_PACKAGE_IDS)) : ids;
    }

    public int getIapPackageIdIndex() {
        return sharedPreferences.getInt("iapPackageIdIndex", 0);
    }

    /**
     * Defaults to the second built-in id, DEFAULT_IAP_PACKAGE_IDS[1].
     */
    public String getSubscriptionOfferProductId() {
        return sharedPreferences.getString("subscriptionOfferProductId", DEFAULT_IAP_PACKAGE_IDS[1]);
    }

    public boolean isInitWithSubscriptionOfferShown() {
        return sharedPreferences.getBoolean("initWithSubscriptionOfferShown", false);
    }

    public void setInitWithSubscriptionOfferShown(boolean shown) {
        setSetting("initWithSubscriptionOfferShown", shown);
    }

    public long getInitWithSubscriptionOfferShownAt() {
        return sharedPreferences.getLong("initWithSubscriptionOfferShownAt", 0L);
    }

    public void setInitWithSubscriptionOfferShownAt(long millis) {
        setSetting("initWithSubscriptionOfferShownAt", millis);
    }

    public boolean wasOneTimePaymentFirstTimePopupShown() {
        return sharedPreferences.getBoolean("oneTimePaymentFirstTimePopupShown", false);
    }

    public void setOneTimePaymentFirstTimePopupShown() {
        setSetting("oneTimePaymentFirstTimePopupShown", true);
    }

    public long getOneTimePaymentLastRunCount() {
        return sharedPreferences.getLong("oneTimePaymentLastRunCount", 0L);
    }

    /**
     * Records the current run count, so the one-time payment offer waits for the next run.
     */
    public void updateOneTimePaymentRunCount() {
        // Stores the run count itself, not a time; comparing it with getApplicationRunCount shows
        // whether a later run has started since.
        setSetting("oneTimePaymentLastRunCount", getApplicationRunCount());
    }

    /**
     * One flag per package name, under installOfferCompleted_ followed by the name.
     */
    public boolean isInstallOfferCompleted(String packageName) {
        return sharedPreferences.getBoolean("installOfferCompleted_" + packageName, false);
    }

    public void setInstallOfferCompleted(String packageName) {
        setSetting("installOfferCompleted_" + packageName, true);
    }

    public boolean isOfferRewardReceived(String packageName) {
        return sharedPreferences.getBoolean("offerRewardReceived_" + packageName, false);
    }

    public void setOfferRewardReceived(String packageName) {
        setSetting("offerRewardReceived_" + packageName, true);
    }

    public boolean songPlayedActionSent() {
        return sharedPreferences.getBoolean("songPlayedActionSent", false);
    }

    public void setSongPlayedActionSent() {
        setSetting("songPlayedActionSent", true);
    }

    public void setRewardPlayed() {
        setSetting("rewardPlayed", true);
    }

    public void setAfterSongAnimationsShown(boolean shown) {
        setSetting("afterSongAnimationsShown", shown);
    }

    // Songbook popups; times are in seconds

    /**
     * Parsed from "songbookPopups", an array of PopupConfigDetails objects; never null.
     */
    public List<PopupConfigDetails> getSongbookPopupConfigDetails() {
        // A missing key reads as [], and a parse error is logged and leaves the list empty.
        List<PopupConfigDetails> res = new ArrayList<>();
        try {
            PopupConfigDetails[] details = gson.fromJson(sharedPreferences.getString("songbookPopups", "[]"), PopupConfigDetails[].class);
            if (details != null) {
                res.addAll(Arrays.asList(details));
            }
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res;
    }

    /**
     * Returns 0 for a popup that has never run or was reset by resetPopupItem.
     */
    public int getRunCountFromSongbook(PopupType popup) {
        return sharedPreferences.getInt(POPUP_RUN_COUNT + popup.name(), 0);
    }

    /**
     * Reading and writing are separate steps, so a stored 2 becomes 3.
     */
    public void increaseRunCountFromSongbook(PopupType popup) {
        setSetting(POPUP_RUN_COUNT + popup.name(), getRunCountFromSongbook(popup) + 1);
    }

    public long getLastTimeLastPopupRan(PopupType popup) {
        return sharedPreferences.getLong(POPUP_LAST_RUN + popup.name(), 0L);
    }

    /**
     * Stamps both this popup's time and the time shared by all songbook popups.
     */
    public void setLastTimeLastPopupRan(PopupType popup) {
        // Whole seconds since the epoch; both keys get this same value.
        long nowSeconds = System.currentTimeMillis() / 1000;
        setSetting(POPUP_LAST_RUN + popup.name(), nowSeconds);
        setSetting(SONGBOOK_POPUP_LAST_APPEARANCE, nowSeconds);
    }

    public long getSongbookPopupLastAppearanceTimestamp() {
        // Shared by all popups; setLastTimeLastPopupRan writes it and resetPopupItem leaves it
        // alone.
        return sharedPreferences.getLong(SONGBOOK_POPUP_LAST_APPEARANCE, 0L);
    }

    public void resetPopupItem(PopupType popup) {
        // Removes both per-popup keys in one synchronous commit, so the getters fall back to 0;
        // the shared songbook timestamp is kept.
        sharedPreferences.edit().remove(POPUP_RUN_COUNT + popup.name()).remove(POPUP_LAST_RUN + popup.name()).commit();
    }

    // Piano keyboard

    public int getKeyboardVisibleOctaves() {
        return sharedPreferences.getInt("keyboardVisibleOctaves", 0);
    }

    public void setKeyboardVisibleOctaves(int octaves) {
        setSetting("keyboardVisibleOctaves", octaves);
    }

    public long getLastPianoKeyboardClickTimeMS() {
        return sharedPreferences.getLong("lastPianoKeyboardClickTime", 0L);
    }

    public void setLastPianoKeyboardClickTimeMS(long millis) {
        setSetting("lastPianoKeyboardClickTime", millis);
    }

    // Catalog lookups

    /**
     * Every stored catalog song by uid; empty when no catalog is stored.
     */
    public Map<String, CatalogSongEntry> getSongsByUid() {
        // Read once into a local, so a concurrent setCatalog clearing the field cannot make this
        // call return null.
        Map<String, CatalogSongEntry> res = songsByUid;
        if (res == null) {
            // Concurrent first calls may each build a map, and the last assignment stays cached.
            // The cached map itself is returned, so any change a caller makes alters it for
            // everyone until setCatalog clears it.
            res = new HashMap<>();
            CatalogSongEntry[] songs = getCatalogSongs();
            if (songs != null) {
                for (CatalogSongEntry song : songs) {
                    // Null entries are skipped; for a repeated uid the later song replaces the
                    // earlier one.
                    if (song != null) {
                        res.put(song.getUID(), song);
                    }
                }
            }
            songsByUid = res;
        }
        return res;
    }

    public SongsCatalogTable getSongsCatalogTable() {
        // Read once into a local for the same reason as in getSongsByUid; setCatalog or new
        // playlists clear the field.
        SongsCatalogTable res = songsCatalogTable;
        if (res == null) {
            res = new MemorySongsCatalogTable();
            // getCatalogSongs yields null when the catalog file is empty, and that null is passed
            // to loadCatalog as it is.
            res.loadCatalog(getCatalogSongs());
            songsCatalogTable = res;
        }
        return res;
    }

    // Lucky piano

    public String getPrizesConfigurationPath() {
        return sharedPreferences.getString("prizesConfigurationPath", "");
    }

    /**
     * Null when no prizes configuration is stored.
     */
    public PrizesConfig getPrizesConfiguration() {
        try {
            // A missing key gives null JSON, for which Gson returns null.
            return gson.fromJson(sharedPreferences.getString("prizesConfiguration", null), PrizesConfig.class);
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Never null: a new empty summary when none is stored.
     */
    public PrizeSummary getPrizesSummary() {
        // A stored summary that fails to parse is logged and replaced by a new empty one in the
        // result; the stored text stays until setPrizesSummary writes.
        PrizeSummary res = null;
        try {
            res = gson.fromJson(sharedPreferences.getString(PRIZES_SUMMARY, null), PrizeSummary.class);
        } catch (JsonParseException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res != null ? res : new PrizeSummary();
    }

    public void setPrizesSummary(PrizeSummary summary) {
        setSetting(PRIZES_SUMMARY, gson.toJson(summary, PrizeSummary.class));
    }

    public boolean isAssetsDownloaded() {
        return sharedPreferences.getBoolean("assetsDownloaded", false);
    }

    public void setAssetsDownloaded(boolean downloaded) {
        setSetting("assetsDownloaded", downloaded);
    }

    public boolean luckyPianoLayoutWasShown() {
        return sharedPreferences.getBoolean("luckyPianoLayoutWasShown", false);
    }

    public void setLuckyPianoLayoutWasShown() {
        setSetting("luckyPianoLayoutWasShown", true);
    }

    /**
     * A modifiable copy; changes are kept only through setSongsPrizesWishList.
     */
    public List<String> getSongsPrizesWishList() {
        return getStringList(SONGS_PRIZES_WISH_LIST);
    }

    /**
     * Stored as JSON array text, the format getStringList reads back.
     */
    public void setSongsPrizesWishList(List<String> uids) {
        setSetting(SONGS_PRIZES_WISH_LIST, new JSONArray(uids).toString());
    }

    /**
     * Follows the same modifiable-copy rule as the songs list; addSongToWishList writes artist
     * changes back under the same key.
     */
    public List<String> getArtistsPrizesWishList() {
        return getStringList(ARTISTS_PRIZES_WISH_LIST);
    }

    /**
     * Adds the song's uid and its artist to the wish lists, once each.
     */
    public void addSongToWishList(CatalogSongEntry entry) {
        // Each list is read, checked and written back on its own, so the artist list is updated
        // even when the song was already on its list.
        List<String> songs = getSongsPrizesWishList();
        if (entry.getUID() != null && !songs.contains(entry.getUID())) {
            songs.add(entry.getUID());
            setSongsPrizesWishList(songs);
        }
        List<String> artists = getArtistsPrizesWishList();
        // Artists match by exact string, so names that differ only in case are kept as separate
        // entries.
        if (entry.getSongArtist() != null && !artists.contains(entry.getSongArtist())) {
            artists.add(entry.getSongArtist());
            setSetting(ARTISTS_PRIZES_WISH_LIST, new JSONArray(artists).toString());
        }
    }

    /**
     * A stored JSON array of strings as a modifiable list; empty when missing or unreadable.
     */
    private List<String> getStringList(String key) {
        // Always a new ArrayList, so callers may change it without touching the stored value.
        List<String> res = new ArrayList<>();
        try {
            res.addAll(DataUtils.jsonArrayToList(new JSONArray(sharedPreferences.getString(key, "[]"))));
        } catch (JSONException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return res;
    }
}
