/*
 * Builds and saves the app's configuration as a map of named sections parsed from JSON. fromJson
 * merges a new payload into the copy stored in the Paper book. It then layers targeted overrides
 * onto the default section: matching user groups, the user's A/B test arm, and OS, device, locale
 * and region entries. Experiment membership, and whether any remote payload has been applied, are
 * saved with the object, so they carry over between runs. Readers call get() and then getSection,
 * getItem or getGroup on the returned copy.
 */
package com.callavex.piano.features.appconfig;

import android.os.Build;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.bq.ABTestStartReportBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

import tv.galmefen.predicate.NSPredicate;
import tv.galmefen.predicate.ParseException;

import listeners.BaseEvent;

@Getter
@Setter
public class GalmefenAppConfig implements Serializable{

    public static final String TAG = GalmefenAppConfig.class.getSimpleName();

    /**
     * Top-level sections keyed by their literal. After fromJson, the section maps put here are the
     * same objects as in the parsed payload, so in-place merges on the payload's sections change
     * this map too.
     */
    private HashMap<String, Object> configMap;
    /**
     * True when the most recent fromJson call was given local config.
     */
    private boolean localConfig;

    public String getExperimentName() {
        return experimentName;
    }

    public boolean isActiveGroup() {
        return activeGroup;
    }

    /**
     * Sticky: it becomes true on the first non-local payload, and fromJson never sets it back to
     * false.
     */
    private boolean remoteConfigSet = false;

    /**
     * Experiment state is saved with the config, so a user keeps their test and arm across runs
     * until the test disappears from the payload.
     */
    private boolean inExperiment = false;

    private String experimentName = null;

    /**
     * Static and shared by every instance; each constructor call replaces it, and fromJson and
     * toJson rely on a constructor having run first.
     */
    @Getter
    @Setter
    private transient static Gson gson;
    @Getter
    private final transient static SecureRandom secureRandom = new SecureRandom();

    private boolean activeGroup = false;
    /**
     * Static and not saved, so it resets with the process; it limits the A/B start report to the
     * first join it sees.
     */
    @Getter
    @Setter
    private transient static AtomicBoolean once = new AtomicBoolean(false);


    private static final String KEY_AGE = "age";
    private static final String KEY_USER_REGION = "userRegion";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_REGION = "region";
    public static final String KEY_GENDER = "gender";
    private static final String NAME = "name";
    private static final String PREDICATE = "predicate";
    private static final String VALUES = "values";


    public GalmefenAppConfig() {
        // Reassigns the shared static Gson on every construction, with BaseEvent registered as the
        // adapter for Double values.
        gson = new GsonBuilder().registerTypeAdapter(Double.class, new BaseEvent()).create();
        if (configMap == null) {
            configMap = new HashMap<>();
        }
    }

    public HashMap<String, Object> getConfigMap() {
        // Lazily creates the map so callers of this getter never get null.
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        return configMap;
    }

    @SuppressWarnings("unchecked")
    public static GalmefenAppConfig fromJson(String jsonString, boolean isLocalConfig) {
        Book book = Paper.book("app-config");
        // The default argument is built before read runs, so its constructor sets the static gson
        // that the next line needs, even when a saved copy is returned.
        GalmefenAppConfig config = book.read("app-config", new GalmefenAppConfig());
        Map tmp = gson.fromJson(jsonString, Map.class);
        // The first merge brings the new top-level sections into the config, so the
        // processConfigSections calls below can find its default section.
        config.putAll(tmp);
        config.setLocalConfig(isLocalConfig);
        processGroups(tmp, config);
        processABTests(tmp, config);
        // The second merge picks up sections that group or test configs added to the payload as
        // new keys, which applyDynamicConfig puts only into tmp.
        config.putAll(tmp);
        // Runs the overrides once more after the second merge, so OS, device, locale and region
        // values are applied last.
        processConfigSections(tmp, config);

        config.setRemoteConfigSet(config.isRemoteConfigSet() || !isLocalConfig);

        // Saves the merged result, experiment state included, so the next get() or fromJson starts
        // from it.
        book.write("app-config", config);
        return config;
    }

    public static GalmefenAppConfig get() {
        Book book = Paper.book("app-config");
        return book.read("app-config", new GalmefenAppConfig());
    }

    public void putAll(Map<String, Object> map) {
        getConfigMap().putAll(map);
    }

    public Map<String, Object> getSection(GalmefenConfigSections section) {
        return (Map<String, Object>) get(section.getSectionLiteral());
    }

    /**
     * Reads a key from the default section; that section must be present.
     */
    public Object getItem(GalmefenConfigKeys key) {
        Map<String, Object> defaultMapJson = getSection(GalmefenConfigSections.DEFAULT);
        return defaultMapJson.get(key.getKeyLiteral());
    }

    /**
     * Same lookup as getItem, but casts the value to a nested map.
     */
    public Map<String, Object> getGroup(GalmefenConfigKeys groupKey) {
        Map<String, Object> defaultMapJson = getSection(GalmefenConfigSections.DEFAULT);
        return (Map<String, Object>) defaultMapJson.get(groupKey.getKeyLiteral());
    }

    public Object get(String key) {
        return getConfigMap().get(key);
    }

    @SuppressWarnings("unchecked")
    private static void processABTests(Map<String, Object> tmp, GalmefenAppConfig config) {
        List<Map<String, Object>> abTests = (List<Map<String, Object>>) tmp.get(GalmefenConfigSections.ABTESTS.getSectionLiteral());
        if (abTests != null && !abTests.isEmpty()) {
            //sort abtests
            Collections.sort(abTests, (a, b) -> {
                String test1 = (String) a.get("test");
                String test2 = (String) b.get("test");
                return test1.compareTo(test2);
            });
            boolean processed = false;
            if (config.isInExperiment()) {
                //make sure the current experiment is still listed in the tests
                boolean stillInGroup = false;
                // Case-insensitive search for the saved experiment name among the listed tests.
                for (Map<String, Object> entry : abTests) {
                    String currentItemTestName = (String) entry.get("test");
                    if (stillInGroup || config.getExperimentName().equalsIgnoreCase(currentItemTestName)) {
                        stillInGroup = true;
                    }
                }
                if (stillInGroup) {
                    //nevertheless still need to apply configuration for active/inactive group
                    for (Map<String, Object> entry : abTests) {
                        Object testName = entry.get("test");
                        if (config.getExperimentName().equalsIgnoreCase(testName.toString())) {
                            processed = true;
                            if (config.isActiveGroup()) {
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("activeConfig"));
                            } else {
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("inactiveConfig"));
                            }
                        }
                    }
                } else {
                    // The saved test is gone from the payload, so the user leaves it and gets only
                    // the section overrides; no new test is joined in this call.
                    config.setInExperiment(false);
                    config.setActiveGroup(false);
                    config.setExperimentName(null);
                    processConfigSections(tmp, config);
                    return;
                }
            } else if (GalmefenSettings.getInstance().getApplicationRunCount() <= 1) {
                //not in experiment and applicationRunCount <= 1: join an AB experiment
                //not in experiment and applicationRunCount > 1: keep user in default group
                for (Map<String, Object> entry : abTests) {
                    // Once processed is set, the rest of the list is skipped, so at most one test
                    // is joined per call.
                    if (!processed) {
                        // testWeight only gates entry by having to be above zero; its size does
                        // not change which test is picked or the odds.
                        Double weight = Double.valueOf(entry.get("testWeight").toString());
                        String testName = (String) entry.get("test");
                        //apply experiment config for a user already in this experiment
                        if (config.isInExperiment() && config.getExperimentName().equalsIgnoreCase(testName)) {
                            processed = true;
                            if (config.isActiveGroup()) {
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("activeConfig"));
                            } else {
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("inactiveConfig"));
                            }
                        } else if (!config.isInExperiment() && weight != null && weight.doubleValue() > 0) {  //process new experiment entry
                            config.setInExperiment(true);
                            config.setExperimentName(testName);
                            // activeWeight is a fraction scaled to whole percent and truncated;
                            // for example 0.255 becomes 25.
                            int activeWeight = (int) (Double.valueOf(entry.get("activeWeight").toString()) * 100);
                            // next is uniform in 1..100, so activeWeight 30 puts draws 1 to 30 in
                            // the active arm (30 percent), and 0 puts everyone in the inactive
                            // arm.
                            int next = 1 + secureRandom.nextInt(100);
                            if (next <= activeWeight) {
                                processed = true;
                                config.setActiveGroup(true);
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("activeConfig"));
                            } else {
                                processed = true;
                                config.setActiveGroup(false);
                                applyDynamicConfig(tmp, (Map<String, Object>) entry.get("inactiveConfig"));
                            }
                            // Reports the join with the chosen arm, only while the static flag is
                            // still clear.
                            if (!once.get()) {
                                once.set(true);
                                ABTestStartReportBuilder.getInstance().
                                        setABTestName(testName).
                                        setABTestActive(config.isActiveGroup()).
                                        reportAsync();
                            }
                        }
                    }
                }
            }
        }
        // Section overrides run after the test config, so OS, device, locale and region values win
        // on shared keys.
        processConfigSections(tmp, config);
    }

    /**
     * Merges each matching group's values into the payload's default section; groups later in the
     * list overwrite earlier ones on the same key.
     */
    private static void processGroups(Map<String, Object> tmp, GalmefenAppConfig config) {
        List<Object> groups = (List<Object>) tmp.get(GalmefenConfigSections.GROUPS.getSectionLiteral());
        List<String> groupNames = new ArrayList();
        if (groups!=null && !groups.isEmpty()) {
            for (Object groupValues : groups) {
                Map<String, Object> test = (Map<String, Object>) groupValues;
                String name = (String) test.get(NAME);
                String predicate = (String) test.get(PREDICATE);
                Map<String, Object> values = (Map<String, Object>) test.get(VALUES);
                // Groups with no predicate or no values are skipped before any parsing.
                if (Strings.isNullOrEmpty(predicate) || values == null || values.isEmpty()) {
                    continue;
                }
                try {
                    //apply group values when the predicate matches the user data
                    NSPredicate e = new NSPredicate(predicate);
                    // Predicates are evaluated against the locale and region built by getUserData.
                    if (e.apply(getUserData())) {
                        HashMap<String, Object> defaultLabelMap = new HashMap<>();
                        // Wrapping values under the default key makes applyDynamicConfig merge
                        // them into the default section rather than add top-level keys.
                        defaultLabelMap.put(GalmefenConfigSections.DEFAULT.getSectionLiteral(), values);
                        applyDynamicConfig(tmp, defaultLabelMap);
                        if (!Strings.isNullOrEmpty(name)) {
                            groupNames.add(name);
                        }
                    }
                } catch (ParseException e) {
                    GalmefenLog.error(TAG, e);
                } catch (JSONException e) {
                    GalmefenLog.error(TAG, e);
                }
            }
        }
        processConfigSections(tmp, config);
    }

    @SuppressWarnings("unchecked")
    private static void processSectionEntries(GalmefenConfigSections section, Map<String, Object> tmp, GalmefenAppConfig config, Object predicate) {
        Map<String, Object> osJson = (Map<String, Object>) tmp.get(section.getSectionLiteral());
        if (osJson == null || osJson.isEmpty()) {
            return;
        }
        Map<String, Object> array = (Map<String, Object>) osJson.get(predicate.toString());
        if (array == null || array.isEmpty()) {
            return;
        }
        // Writes into the config's default map, not the payload's; a missing section or entry
        // leaves it unchanged.
        Map<String, Object> defaultMapJson = (Map<String, Object>) config.get(GalmefenConfigSections.DEFAULT.getSectionLiteral());
        Map<String, Object> updateMapJson = new HashMap<>();
        updateMapJson.putAll(array);
        // songbookEntries is never taken from these overrides, and working on a copy leaves the
        // payload's entry map intact.
        updateMapJson.remove("songbookEntries");
        defaultMapJson.putAll(updateMapJson);
    }

    @SuppressWarnings("unchecked")
    private static void applyDynamicConfig(Map<String, Object> oldJsonMap, Map<String, Object> updateJsonMap) {
        if (updateJsonMap == null || updateJsonMap.isEmpty()) {
            return;
        }
        for (String key : updateJsonMap.keySet()) { //find group
            Map<String, Object> existedItem = (Map<String, Object>) oldJsonMap.get(key);
            if (existedItem != null) {
                // When the key already exists, the update value must also be a map.
                Map<String, Object> updateItem = (Map<String, Object>) updateJsonMap.get(key);
                existedItem.putAll(updateItem);
            } else {
                // A section missing from the target is added as given; the other sections stay.
                oldJsonMap.put(key, updateJsonMap.get(key));
            }
        }
    }

    /**
     * Applied in this order, so on the same key a later section wins: region over locale over
     * device over OS.
     */
    private static void processConfigSections(Map<String, Object> tmp, GalmefenAppConfig config) {
        // The SDK level is boxed so that its toString gives the decimal key used in the OS
        // section.
        Integer osVersion = Build.VERSION.SDK_INT;
        String deviceModel = Build.MODEL;
        String language = DeviceUtils.getLanguage();
        String regionCode =DeviceUtils.getCountryCode();

        processSectionEntries(GalmefenConfigSections.OS, tmp, config, osVersion);
        processSectionEntries(GalmefenConfigSections.DEVICES, tmp, config, deviceModel);
        processSectionEntries(GalmefenConfigSections.LOCALES, tmp, config, language);
        processSectionEntries(GalmefenConfigSections.REGIONS, tmp, config, regionCode);
    }

    /**
     * Only locale and region are supplied, so group predicates can test just these two fields.
     */
    public static JSONObject getUserData() throws JSONException{
        JSONObject data = new JSONObject();

        data.put(KEY_LOCALE, GalmefenSettings.getInstance().getCurrentUiLanguage());
        data.put(KEY_REGION, DeviceUtils.getCountryCode());

        return data;
    }


    @SuppressWarnings("unchecked")
    public JSONObject toJson() throws JSONException {
        // Round-trips through Gson text so the JSONObject reflects the map as the shared Gson
        // serializes it.
        return new JSONObject(gson.toJson(getConfigMap()));
    }
}
