/*
 * Fetches a JSON config named after the app version from the server on the AsyncTask's background
 * thread, falling back to a bundled asset when the download fails and no config was ever
 * downloaded, and writes its sections into GalmefenSettings key by key. The default section goes
 * in first, then any language, country, OS-level and device-model sections, so later ones override
 * earlier values. It then loads texts, catalog and playlists in parallel from their configured
 * URLs, each falling back to a bundled asset. Once the background work returns, onPostExecute
 * hands the result to the listener and posts AFTER_CONFIG_EVENTS on the EventBus.
 */
package com.callavex.piano.utils.tasks;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.GalmefenAppConfigReporter;
import com.callavex.piano.features.appconfig.GalmefenAppConfig;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.features.appconfig.GalmefenConfigSections;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is responsible for retrieving the properties file from the server
 */
public class RetrieveConfigFileTask extends AsyncTask<String, Void, Boolean> {

    private final static String TAG = RetrieveConfigFileTask.class.getSimpleName();

    private boolean isRemoteConfigLoaded;
    /**
     * Receives the Boolean from doInBackground in onPostExecute.
     */
    private OnCompleteListener callback;

    /**
     * Timeouts in milliseconds: the first covers the main config and the texts object, the second
     * the catalog and playlists arrays.
     */
    private final static int CONFIG_CONNECTION_TIMEOUT = 5000; // 5 seconds
    private final static int PLAYLISTS_CONNECTION_TIMEOUT = 2000; // 2 seconds

    /**
     * Gets remoteConfigStart at the start of each run, remoteConfigEnd on the early return, and
     * remoteConfigLoadFailed on download or conversion failure.
     */
    private GalmefenAppConfigReporter reporter = new GalmefenAppConfigReporter();

    private WeakHandler weakHandler;

    public RetrieveConfigFileTask(OnCompleteListener callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        AnalyticsWrapper.getAnalytics().trackEvent("Configuaration file","try to retrieve", "", 0);
    }

    @Override
    public Boolean doInBackground(String... params) {

        reporter.remoteConfigStart();

        GalmefenLog.debug(TAG, ">> loading config");

        // stash a weak handler
        weakHandler = new WeakHandler(Looper.getMainLooper());

        JSONObject json = null;

        // try to download the config file
        json = loadConfigFile();
        // Null means the download or its parsing failed. If a config was downloaded on an earlier
        // run, the task returns here, skipping parsing and the texts, catalog and playlists loads,
        // so the values stored earlier stay in place.
        if(json == null){
            if (GalmefenSettings.getInstance().getWasConfigDownloaded()) {
                reporter.remoteConfigEnd();
                return true;
            }
            json = loadLocalConfigFile();
            reporter.remoteConfigLoadFailed("Remote config was not loaded");
        }else{
            AnalyticsWrapper.getAnalytics().trackEvent("Configuaration file","retrieve success", "", 0);
            isRemoteConfigLoaded = true;
            // The flag is set before the conversion below reads it, so the second argument to
            // fromJson is false for a fresh download too.
            GalmefenSettings.getInstance().setConfigFileWasDownloaded();
        }

        try {
            // Remote JSON is passed through GalmefenAppConfig first; the second argument is true only
            // when no remote config has ever been downloaded. If that conversion throws, the raw
            // JSON is parsed as it stands.
            GalmefenAppConfig config = GalmefenAppConfig.fromJson(json.toString(), !GalmefenSettings.getInstance().getWasConfigDownloaded());
            parseConfigFile(config.toJson());
        } catch (JSONException e) {
            GalmefenLog.error(TAG, e);
            reporter.remoteConfigLoadFailed(e.getMessage());
            parseConfigFile(json);
        }

        // Texts, catalog and playlists load in parallel, and the wait below blocks this
        // background thread until all finish, so onPostExecute always sees them stored.
        ExecutorService exec = Executors.newFixedThreadPool(2);
        // Two threads serve three tasks, so playlists waits until texts or catalog finishes; each
        // task writes a different setting.
        for (final Runnable runnable : new Runnable[]{ this::loadTexts, this::loadCatalog, this::loadPlaylists }) {
            exec.execute(runnable);
        }
        // shutdown lets the queued tasks finish; awaitTermination returns only after shutdown.
        exec.shutdown();

        try {
            // Long.MAX_VALUE nanoseconds is roughly 292 years, so in practice there is no timeout.
            // If interrupted, the error is logged and true is still returned, possibly before the
            // loads finish.
            exec.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }

        GalmefenLog.debug(TAG, "<< loading config");

        // Every path through this method returns true.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Runs on the main thread; the listener is called before subscribers receive the event,
        // and both run after the settings writes above.
        this.callback.onCompleted(result);
        EventBus.getDefault().post(GalmefenAppEvents.AFTER_CONFIG_EVENTS);
    }

    /**
     * Returns null on any failure, including network, HTTP or JSON errors and a versionName
     * without a dot (substring with index -1 throws); the exception message is sent to analytics.
     * Example: versionName "2.5.1" has its last dot at index 3, giving "android-2.5", and the
     * request goes to SERVER_URL + "android-2.5.json".
     */
    private JSONObject loadConfigFile() {

        GalmefenLog.debug(TAG, ">> loadConfigFile");

        JSONObject json = null;

        try {
            // the config file name is built from the app version without its last part
            PackageInfo pInfo = GalmefenApplication.getInstance().getPackageManager().getPackageInfo(GalmefenApplication.getInstance().getPackageName(), 0);
            final String tName = pInfo.versionName;
            String configFileName = "android-" + tName.substring(0, tName.lastIndexOf("."));
            String res = HttpUtils.httpGETasString(Constants.SERVER_URL + configFileName + ".json", CONFIG_CONNECTION_TIMEOUT);
            json = new JSONObject(res);
        } catch (Exception e) {
            AnalyticsWrapper.getAnalytics().trackEvent("Configuaration file","retrieve failed", e.getMessage(), 0);
        }

        GalmefenLog.debug(TAG, "<< loadConfigFile result : " + (json != null));

        return json;
    }

    private static JSONObject loadLocalConfigFile() {
        return loadLocalJson("android-configFile-withabtests.json");
    }

    /**
     * Reads the bundled asset as UTF-8 and parses it as one JSON object, closing the stream in
     * finally; returns null if the asset is missing or is not valid JSON.
     */
    private static JSONObject loadLocalJson(final String jsonFilepath) {

        GalmefenLog.debug(TAG, ">> loadLocalJson " + jsonFilepath);

        InputStream in = null;
        JSONObject json = null;

        final AssetManager assetManager = GalmefenApplication.getInstance().getAssets();

        try {
            in = assetManager.open(jsonFilepath);
            json = new JSONObject(HttpUtils.convertStreamToString(in, "UTF-8"));
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    GalmefenLog.error(TAG, e.getMessage());
                }
            }
        }

        GalmefenLog.debug(TAG, "<< loadLocalJson " + jsonFilepath);

        return json;
    }

    /**
     * Tries the server only while the network is connected. A failed request or a response without
     * the named array (optJSONArray gives null) both fall through to the same-named array in the
     * local asset.
     */
    private JSONArray loadArrayData(final String url, final String arrayName, final String localAssetName) {

        GalmefenLog.debug(TAG, ">> loadArrayData " + url);

        JSONArray json = null;

        if (GalmefenApplication.isNetworkConnected()) {
            json = loadAndParseEntriesArray(url, arrayName);
        }

        if (json == null) {
            json = loadLocalJson(localAssetName).optJSONArray(arrayName);
        }

        GalmefenLog.debug(TAG, "<< loadArrayData " + url);

        return json;
    }

    /**
     * Same order as loadArrayData, but the whole server or asset object is returned, not one named
     * member.
     */
    private JSONObject loadObjectData(final String url, final String arrayName, final String localAssetName) {

        GalmefenLog.debug(TAG, ">> loadObjectData " + url);

        JSONObject json = null;

        if (GalmefenApplication.isNetworkConnected()) {
            json = loadAndParseEntriesObject(url, arrayName);
        }

        if (json == null) {
            json = loadLocalJson(localAssetName);
        }

        GalmefenLog.debug(TAG, "<< loadObjectData " + url);

        return json;
    }

    /**
     * While offline, a catalog already stored is kept as it is; while online it is always fetched
     * again, and offline with nothing stored it comes from catalog.json.
     */
    private void loadCatalog() {

        GalmefenLog.debug(TAG, ">> loadCatalog");

        if (!GalmefenApplication.isNetworkConnected() && GalmefenSettings.getInstance().getCatalogSongs() != null) {
            return;
        }

        final JSONArray catalogSongs = loadArrayData(GalmefenSettings.getInstance().getCatalogURL(), "catalog", "catalog.json");

        GalmefenSettings.getInstance().setCatalog(catalogSongs);

        GalmefenLog.debug(TAG, "<< loadCatalog");
    }

    /**
     * The offline skip depends on stored songbook entries, not on an earlier playlists value, and
     * the result is stored under the "playlists" key.
     */
    private void loadPlaylists() {

        GalmefenLog.debug(TAG, ">> loadPlaylists");

        if (!GalmefenApplication.isNetworkConnected() && GalmefenSettings.getInstance().getSongbookEntries() != null) {
            return;
        }

        final JSONArray playlists = loadArrayData(GalmefenSettings.getInstance().getPlaylistsURL(), "playlists", "playlists.json");

        GalmefenSettings.getInstance().setSetting("playlists", playlists);

        GalmefenLog.debug(TAG, "<< loadPlaylists");
    }

    /**
     * There is no offline guard, so texts are always replaced, by the server object or
     * textConfiguration.json.
     */
    private void loadTexts() {

        GalmefenLog.debug(TAG, ">> loadTexts");

        final JSONObject texts = loadObjectData(GalmefenSettings.getInstance().getTextConfigurationURL(), "texts", "textConfiguration.json");

        GalmefenSettings.getInstance().setTextConfiguration(texts);

        GalmefenLog.debug(TAG, "<< loadTexts");
    }

    /**
     * Reads the response line by line and rejoins the lines with CRLF, which stays valid JSON
     * whitespace, then returns the named array or null; any JSON or I/O error yields null.
     */
    private JSONArray loadAndParseEntriesArray(final String server, final String arrayName) {

        JSONArray json = null;
        try {

            final URL piano = new URL(server);
            final URLConnection yc = piano.openConnection();
            yc.setConnectTimeout(PLAYLISTS_CONNECTION_TIMEOUT);
            yc.setReadTimeout(PLAYLISTS_CONNECTION_TIMEOUT);
            final BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream(), "UTF-8"));
            String inputLine;
            final StringBuilder jsonEntries = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                jsonEntries.append(inputLine).append("\r\n");
            }

            in.close();

            final JSONObject jo = new JSONObject(jsonEntries.toString());

            json = jo.optJSONArray(arrayName);

        } catch (JSONException | IllegalStateException | IOException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * Like loadAndParseEntriesArray but with the longer config timeout, returning the whole parsed
     * object.
     */
    private JSONObject loadAndParseEntriesObject(final String server, final String arrayName) {

        JSONObject json = null;
        try {

            final URL piano = new URL(server);
            final URLConnection yc = piano.openConnection();
            yc.setConnectTimeout(CONFIG_CONNECTION_TIMEOUT);
            yc.setReadTimeout(CONFIG_CONNECTION_TIMEOUT);
            final BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream(), "UTF-8"));
            String inputLine;
            final StringBuilder jsonEntries = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                jsonEntries.append(inputLine).append("\r\n");
            }

            in.close();

            json = new JSONObject(jsonEntries.toString());

        } catch (JSONException | IllegalStateException | IOException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
        return json;
    }

    /**
     * Sections are chosen by scanning the keys of the locales section; a match there selects the
     * top-level section with the same name. The chosen sections are applied in order: default,
     * language, country, OS, device. Since each key is written separately, later sections win, so
     * with "k":1 in default and "k":2 under "android_30", a device on API 30 ends with k = 2.
     */
    private void parseConfigFile(JSONObject retrievedJson) {

        GalmefenLog.info(TAG, ">> parseConfigFile");

        try {

            // For example, API level 30 gives "android_30".
            String os = "android_" + Build.VERSION.SDK_INT;
            // getJSONObject throws when there is no locales section, and the catch below then
            // skips everything, including the default section.
            Iterator<?> keys = retrievedJson.getJSONObject(GalmefenConfigSections.LOCALES.getSectionLiteral()).keys();

            // Read from the top level before the loop, so the default section applies even when
            // the locales section has no key for it.
            JSONObject defaultSection = (JSONObject) retrievedJson.opt(Constants.CONFIGFILE_DEFAULT_SECTION);
            JSONObject languageSection = null;
            JSONObject countrySection = null;
            JSONObject osSection = null;
            JSONObject deviceSection = null;
            HashMap<String, String> locales = new HashMap<>();

            while (keys.hasNext()) {
                String keyStr = (String) keys.next();
                if (keyStr.equals(Constants.CONFIGFILE_DEFAULT_SECTION)) {
                    defaultSection = (JSONObject) retrievedJson.opt(Constants.CONFIGFILE_DEFAULT_SECTION);
                    LanguageUtils.addSongbookEntry(locales, defaultSection, "en");
                }

                if (keyStr.equals(os)) {
                    osSection = (JSONObject) retrievedJson.opt(os);
                }

                if (keyStr.equals(Build.MODEL)) {
                    deviceSection = (JSONObject) retrievedJson.opt(Build.MODEL);
                }

                if (keyStr.equals(Locale.getDefault().getLanguage())) {
                    languageSection = (JSONObject) retrievedJson.opt(Locale.getDefault().getLanguage());
                }

                if (keyStr.equals(DeviceUtils.getCountryCode())) {
                    countrySection = (JSONObject) retrievedJson.opt(DeviceUtils.getCountryCode());
                }

                // Supported languages get their names from the locales section's own entry, not
                // from the top-level section.
                if (LanguageUtils.getSupportedDeviceLanguages().contains(keyStr)) {
                    LanguageUtils.addSongbookEntry(locales, retrievedJson.getJSONObject(GalmefenConfigSections.LOCALES.getSectionLiteral()).optJSONObject(keyStr), keyStr);
                }
            }
            // The default section is added under "en" again after the loop, whether or not its key
            // appeared in the locales section.
            LanguageUtils.addSongbookEntry(locales, defaultSection, "en");
            GalmefenSettings.getInstance().saveSongbookLanguagesNames(locales);
            // Without a default section, no section is applied, even when language, country, OS or
            // device sections were found.
            if (defaultSection != null) {
                parseJsonContainer(defaultSection);
                if (languageSection != null) {
                    parseJsonContainer(languageSection);
                    GalmefenLog.info(TAG, "languageSection was found, merging");
                }
                if (countrySection != null) {
                    parseJsonContainer(countrySection);
                    GalmefenLog.info(TAG, "countrySectionContainer was found, merging");
                }
                if (osSection != null) {
                    parseJsonContainer(osSection);
                    GalmefenLog.info(TAG, "osSection was found, merging");
                }
                if (deviceSection != null) {
                    parseJsonContainer(deviceSection);
                    GalmefenLog.info(TAG, "deviceSection was found, merging");
                }
            } else {
                GalmefenLog.error(TAG,"no default section in received json");
            }

        } catch (Throwable e) {
            GalmefenLog.error(TAG, e.getMessage());
        }

        GalmefenLog.info(TAG, "<< parseConfigFile");
    }

    /**
     * Copies each top-level key of the section into settings as it stands; an error stops only the
     * keys that remain in this section.
     */
    private void parseJsonContainer(JSONObject container) {
        Iterator<?> keys = container.keys();
        try {
            while (keys.hasNext()) {
                String keyStr = (String) keys.next();
                GalmefenSettings.getInstance().setSetting(keyStr, container.get(keyStr));
            }
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }
}
