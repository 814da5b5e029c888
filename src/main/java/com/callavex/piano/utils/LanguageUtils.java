/*
 * Keeps the app's UI language in step with the stored setting. changeLang stores the chosen code
 * in the settings singleton, flags every activity class on the application's activity stack for a
 * reload, loads fonts and broadcasts a drawer refresh. Each activity later calls
 * checkConfigurationChanges, which posts a reload on the main looper while its class is still
 * flagged, and clearConfigurationChanged turns that flag off once the change is handled.
 * setLanguage applies the stored code to an activity's resources, and getUiLanguageCodes narrows
 * the fixed code list to the languages the device has locales for.
 */
package com.callavex.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.utils.GdxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for swapping out languages
 */
public class LanguageUtils {
    public static final String TAG = "LanguageUtils";

    /**
     * Candidate UI language codes; getUiLanguageCodes keeps only those the device offers and keeps
     * this order, so callers receive them in this order.
     */
    private static final String[] UI_LANGUAGES_CODES = { "en", "ar", "da", "de", "es", "fr", "he", "in", "it", "ja",
                    "ko", "nb", "nl", "nn", "no", "pt", "ru", "sv", "th", "tr", "uk", "zh", "vi", "hi" };
    /*
     * Map of activities that should reset configuration changes, e.g. change language.
     * Weak reference is used to prevent Activity leaking.
     */
    private static Map<Class<? extends Activity>, Boolean> activities = new WeakHashMap<>();
    /**
     * Created lazily by getWeakHandler and reused for every delayed reload.
     */
    private static WeakHandler weakHandler;

    /**
     * Clear Configuration Changes for Activity
     */
    public static void clearConfigurationChanged(final Class cls) {
        // Sets the class's flag to false only when the class is already in the map; a class that
        // was never flagged stays absent.
        handleCongiguarationChanges(cls);
    }

    /**
     * Add Configuration Changes for Activity
     */
    public static void addConfigurationShouldBeChanged(final Class<? extends Activity> cls) {
        if (activities != null) {
            // A true value means the class must reload on its next checkConfigurationChanges call.
            activities.put(cls, true);
        }
    }

    /**
     * Add songbook entry
     */
    public static void addSongbookEntry(final Map<String, String> songEntries, final JSONObject jsonObject,
                    final String key) {
        final JSONArray songbookEntriesArray = jsonObject.optJSONArray("songbookEntries");

        if (songbookEntriesArray != null) {
            // Stores the array's JSON text under key; when there is no array under
            // "songbookEntries", the map is left unchanged.
            songEntries.put(key, songbookEntriesArray.toString());
        }
    }

    /**
     * Change language
     */
    public static void changeLang(final String lang) {
        try {
            final GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
            galmefenSettings.setCurrentUiLanguage(lang);
            // Runs after the new code is stored, because resetLocale reads the code back from
            // settings.
            resetLocale(GalmefenApplication.getInstance());
            // Rebuilds the flag map so that each activity already on the stack reloads when it
            // next checks.
            setCongiguarationChanged();

            // English fonts load first, then fonts for the selected language; when the selection
            // is "en", the same call simply runs twice.
            GdxUtils.getFontsFor("en");
            GdxUtils.getFontsFor(galmefenSettings.getCurrentUiLanguage());

            // ask the navigation drawer to update itself
            GalmefenApplication.getInstance()
                            .getApplicationContext()
                            .sendBroadcast(new Intent("update_navigation_drawer_action"));
        } catch (final Throwable exc) {
            // Any failure is logged at debug level and swallowed, so the steps after the failing
            // one are skipped and the caller gets no signal.
            GalmefenLog.debug(TAG, exc.getMessage());
        }
    }

    /**
     * Check for configuration changes
     */
    public static void checkConfigurationChanges(final Activity activity) {
        try {
            // A reload is posted only when the class is flagged true; an absent class, a false
            // flag or a null map all count as already handled.
            if (!isConfigurationChangeHandled(activity.getClass())) {
                reloadConfigs(activity);
            }
        } catch (final Throwable t) {
            GalmefenLog.error(TAG, t.getMessage());
        }
    }

    /**
     * Get current language
     */
    public static String getCurrentLanguage() throws NullPointerException {
        // Reads the language of the application's resource configuration, not the stored UI
        // choice.
        return GalmefenApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
    }


    /**
     * Gets the currently selected UI language
     */
    public static String getCurrentUiLanguageDisplay() {
        // Falls back to the resource configuration's language when no UI language is stored; null
        // and "" both count as unset.
        if (Strings.isNullOrEmpty(GalmefenSettings.getInstance().getCurrentUiLanguage())) {
            return getDisplayLanguage(getCurrentLanguage());
        }

        return getDisplayLanguage(GalmefenSettings.getInstance().getCurrentUiLanguage());
    }


    /**
     * Get display language
     */
    public static String getDisplayLanguage(final String countryCode) {
        try {
            final Locale locale = new Locale(countryCode);
            // Names the language in that language itself, e.g. "de" gives "Deutsch", before
            // capitalisation.
            return DataUtils.capitalize(locale.getDisplayLanguage(locale));
        } catch (final Throwable exc) {
            GalmefenLog.error(TAG, exc.getMessage());
            // A null code makes the Locale constructor throw; the error is logged and null is
            // returned, so callers must accept null.
            return null;
        }
    }

    /**
     * Get a list of languages of the locales available on the device
     */
    public static List<String> getSupportedDeviceLanguages() {
        final Locale locales[] = Locale.getAvailableLocales();
        final List<String> deviceLanguages = new ArrayList<>();

        // Adds one entry per available locale, so a language with several regional locales appears
        // several times; here the list only feeds contains checks.
        for (int i = 0; i < locales.length; i++) {
            deviceLanguages.add(locales[i].getLanguage());
        }

        return deviceLanguages;
    }

    /**
     * Get supported languages
     */
    public static String[] getUiLanguageCodes() {
        final List<String> supportedLanguages = getSupportedDeviceLanguages();
        final List<String> languageCodesAsList = new ArrayList<>();

        for (int i = 0; i < UI_LANGUAGES_CODES.length; i++) {
            if (supportedLanguages.contains(UI_LANGUAGES_CODES[i])) {
                languageCodesAsList.add(UI_LANGUAGES_CODES[i]);
            } else if (UI_LANGUAGES_CODES[i].equals("he") && supportedLanguages.contains("iw") && !isCurrentLanguage("iw")) {
                languageCodesAsList.add("iw"); // hebrew
            }
        }

        return languageCodesAsList.toArray(new String[languageCodesAsList.size()]);
    }

    /**
     * Get Weak Handler
     */
    public static WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            // Bound to the main looper so that posted reloads run on the UI thread.
            weakHandler = new WeakHandler(Looper.getMainLooper());
        }
        return weakHandler;
    }

    /**
     * Handle Configuration Changes
     */
    private static void handleCongiguarationChanges(final Class<? extends Activity> cls) {
        // Only existing entries are switched off, so clearing never adds a class to the map.
        if (activities != null && activities.get(cls) != null) {
            activities.put(cls, false);
        }
    }

    /**
     * Initialize
     */
    public static void init() {
        // Seeds the stored UI language from the resource configuration when none is stored yet; an
        // existing choice is left alone.
        if (Strings.isNullOrEmpty(GalmefenSettings.getInstance().getCurrentUiLanguage())) {
            changeLang(getCurrentLanguage());
        }
    }

    /**
     * Is configuration chane handled
     */
    private static boolean isConfigurationChangeHandled(final Class<? extends Activity> cls) {
        // True when the map is null, when the class is absent, or when its flag is false.
        return activities == null || activities.get(cls) == null || activities.get(cls) == false;
    }

    /**
     * Is current language
     */
    private static boolean isCurrentLanguage(final String language) {
        try {
            return (getCurrentLanguage().equals(language));
        } catch (final Throwable exc) {
            GalmefenLog.error(TAG, exc.getMessage());
            return false;
        }
    }

    /**
     * Reload configs
     */
    private static void reloadConfigs(final Activity activity) {
        final Runnable configRunnable = new ActionRunnable(activity, 1);

        // The reload runs on the main looper 10 ms after this call.
        getWeakHandler().postDelayed(configRunnable, 10);
    }

    /**
     * Set locale
     */
    public static void resetLocale(final Context context) {
        // Works on a copy of the resources' current configuration and sets the stored UI language
        // as the copy's locale.
        final Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(GalmefenSettings.getInstance().getCurrentUiLanguage()));
    }

    /**
     * Set configuration changed
     */
    private static void setCongiguarationChanged() {
        // Replaces the map rather than clearing it, so flags for classes no longer on the stack
        // are dropped.
        activities = new WeakHashMap<>();

        for (final Class cls : GalmefenApplication.getInstance().getActivitiesStack()) {
            activities.put(cls, true);
        }
    }

    /**
     * Set Language
     */
    @SuppressWarnings("deprecation")
    private static void setLanguage(final Context context, final String targetLanguage) {

        // A null or empty target leaves the locale and configuration untouched and sends no
        // broadcast.
        if (!Strings.isNullOrEmpty(targetLanguage)) {
            final Locale locale = new Locale(targetLanguage);
            // Also changes the JVM-wide default Locale, which affects formatting outside these
            // resources.
            Locale.setDefault(locale);
            final Configuration config = new Configuration();
            config.locale = locale;

            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

            // ask the navigation drawer to update itself
            GalmefenApplication.getInstance()
                            .getApplicationContext()
                            .sendBroadcast(new Intent("update_navigation_drawer_action"));
        }
    }

    /**
     * Set language for activity
     */
    @SuppressWarnings("deprecation")
    public static void setLanguage(final Activity activity) {
        resetLocale(activity);
        // Applies the stored UI language to the activity's base context; an empty stored value
        // changes nothing there.
        setLanguage(activity.getBaseContext(), GalmefenSettings.getInstance().getCurrentUiLanguage());
    }
}
