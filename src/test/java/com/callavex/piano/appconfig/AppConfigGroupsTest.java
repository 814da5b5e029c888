package com.callavex.piano.appconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.appconfig.GalmefenAppConfig;
import com.callavex.piano.features.appconfig.GalmefenConfigSections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The config's groups: a group's values go into the default section when its predicate matches
 * the user's locale and region; a group whose predicate does not parse is left out. An A/B test's
 * values are stored as well.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigGroupsTest {

    private static final String CONFIG = "{\"default\":{\"supportEmail\":\"all@example.com\",\"newVersionAlert\":false,"
            + "\"rateUsTitle\":\"default\"},"
            + "\"locales\":{},"
            + "\"groups\":["
            + "{\"name\":\"french speakers in Europe\",\"predicate\":\"region IN {'FR', 'BE'} AND locale == 'fr'\","
            + "\"values\":{\"supportEmail\":\"fr@example.com\"}},"
            + "{\"name\":\"not french\",\"predicate\":\"NOT (locale BEGINSWITH 'fr') OR region == 'US'\","
            + "\"values\":{\"newVersionAlert\":true}},"
            + "{\"name\":\"broken\",\"predicate\":\"region IN {'FR'\",\"values\":{\"rateUsTitle\":\"broken\"}}]}";

    @Test
    public void matchingGroupsSetTheirValues() throws Exception {
        // A new process starts with the settings singleton empty.
        Field settings = GalmefenSettings.class.getDeclaredField("self");
        settings.setAccessible(true);
        // Cleared before the language is set, so the language lands in a new settings instance.
        settings.set(null, null);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Lower-case "be" must match 'BE' in the predicate for the first group to apply.
        shadowOf(telephony).setSimCountryIso("be");
        // The locale the predicates compare against.
        GalmefenSettings.getInstance().setCurrentUiLanguage("fr");

        GalmefenAppConfig config = GalmefenAppConfig.fromJson(CONFIG, false);

        // Group values are merged into the default section, not kept in a section of their own.
        Map<String, Object> defaults = config.getSection(GalmefenConfigSections.DEFAULT);
        assertEquals("fr@example.com", defaults.get("supportEmail"));
        assertEquals(false, defaults.get("newVersionAlert"));
        assertEquals("default", defaults.get("rateUsTitle"));
        // What was merged is what is stored for the next start.
        assertEquals("fr@example.com", GalmefenAppConfig.get().getSection(GalmefenConfigSections.DEFAULT).get("supportEmail"));
    }

    @Test
    public void anExperimentsValuesAndNewSectionAreStored() throws Exception {
        // activeWeight 1: the user, joining on this first run, is always in the active half.
        String config = "{\"ABTESTS\":[{\"test\":\"t1\",\"testWeight\":1,\"activeWeight\":1,"
                + "\"activeConfig\":{\"player\":{\"speed\":2},\"default\":{\"rateUsTitle\":\"test\"}},"
                + "\"inactiveConfig\":{}}],"
                + "\"default\":{\"supportEmail\":\"all@example.com\",\"rateUsTitle\":\"default\"}}";

        // Only the stored config is read afterwards, not the returned object.
        GalmefenAppConfig.fromJson(config, false);

        GalmefenAppConfig stored = GalmefenAppConfig.get();
        Map<String, Object> defaults = stored.getSection(GalmefenConfigSections.DEFAULT);
        // The active config's default section overrides only the keys it names: rateUsTitle
        // changes, while supportEmail keeps its base value.
        assertEquals("test", defaults.get("rateUsTitle"));
        assertEquals("all@example.com", defaults.get("supportEmail"));
        // The JSON number comes back as the Double 2.0; comparing with the Integer 2 would fail.
        // The section "player" exists only in the test's config.
        assertEquals(2.0, ((Map<String, Object>) stored.get("player")).get("speed"));
    }
}
