/*
 * Checks language switching through the settings screen reached from MainActivity's drawer. One
 * test seeds per-language songbook names, picks German from the language list, and expects the
 * settings singleton, LanguageUtils and the songbook names all to report German. The other starts
 * from AppStart's main screen, switches language the same way, brings the stopped main screen
 * back, and checks it was rebuilt with the second songbook page still listing its songs. clickRow
 * matches rows by preference key or by the item's string form, and preferenceList reaches the list
 * of the PreferenceFragment in fragment_container.
 */
package com.callavex.piano.settings;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.ui.activities.GalmefenPreferencesActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.DrawerAdapter;
import com.callavex.piano.ui.fragments.LanguagesListFragment;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.utils.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.GameServerStandIn;

/** Settings → language, from the drawer: the chosen language is the one reported and the songbooks follow it. */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void choosingALanguageSwitchesTheReportedLanguageAndSongbookNames() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // A new process starts with the settings singleton empty.
        Field settingsInstance = GalmefenSettings.class.getDeclaredField("self");
        settingsInstance.setAccessible(true);
        settingsInstance.set(null, null);
        // the songbook names per language, as the config task saves them
        Map<String, String> names = new HashMap<>();
        names.put("en", "[{\"uid\":\"popular\",\"title\":\"Popular\"}]");
        names.put("de", "[{\"uid\":\"popular\",\"title\":\"Beliebt\"}]");
        // Both language keys map to a list with the same uid. Switching to de should therefore
        // change only the title, from Popular to Beliebt.
        GalmefenSettings.getInstance().saveSongbookLanguagesNames(names);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, DrawerAdapter.SETTINGS_POSITION, 0);
        // The drawer click only records the intent, so the settings activity is built here from
        // it.
        Intent started = shadowOf(main).getNextStartedActivity();
        GalmefenPreferencesActivity settings = Robolectric.buildActivity(GalmefenPreferencesActivity.class, started).setup().get();

        clickRow(preferenceList(settings), app.getString(R.string.language_preference_key));
        // The language list replaces fragment_container's content. It is read from the platform
        // fragment manager, not the support one.
        LanguagesListFragment languages = (LanguagesListFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Language rows are matched by the string form of their items, here the code de.
        clickRow(languages.getListView(), "de");
        // 100 ms of looper time lets work posted by the choice run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertEquals("de", GalmefenSettings.getInstance().getCurrentUiLanguage());
        assertEquals("de", LanguageUtils.getCurrentLanguage());
        assertEquals("Deutsch", LanguageUtils.getCurrentUiLanguageDisplay());
        // There is only one entry, so copying the map's values into a list gives a fixed order to
        // compare.
        assertEquals(Collections.singletonList("Beliebt"),
                new ArrayList<>(GalmefenSettings.getInstance().getSongbookEntriesNames().values()));
    }

    @Test
    public void theSongbookListsStayAfterTheLanguageChange() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, DrawerAdapter.SETTINGS_POSITION, 0);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped, as when settings covers it, so it can be
        // restarted afterwards.
        main.pause().stop();
        ActivityController<GalmefenPreferencesActivity> settings = Robolectric.buildActivity(GalmefenPreferencesActivity.class, started).setup();
        clickRow(preferenceList(settings.get()), main.get().getString(R.string.language_preference_key));
        clickRow(((LanguagesListFragment) settings.get().getFragmentManager().findFragmentById(R.id.fragment_container)).getListView(), "de");
        // finish followed by destroy mirrors the user leaving settings.
        settings.get().finish();
        settings.pause().stop().destroy();

        // Back on the main screen, which is made again in the new language.
        MainActivity before = main.get();
        // Restart, start and resume is the path back to a stopped activity. The assertion below
        // expects the old instance to be destroyed on the way back, after the language change.
        main.restart().start().resume();
        AppStart.run(1000);
        assertTrue(before.isDestroyed());
        // The current fragment is cast to SongbookFragment, and the list on page 1 is the one
        // checked.
        SongbookFragment songbook = (SongbookFragment) MainActivity.getCurrentFragment(main.get());
        ListView popular = songbook.getPages().get(1).getFragment().getView().findViewById(R.id.list_view);
        // A second run after the list is found gives its songs time to arrive before the titles
        // are read.
        AppStart.run(1000);
        // The comparison is order-sensitive: the titles must appear in adapter order.
        assertEquals(Arrays.asList("Happy Birthday", "Ode to Joy"), titles(popular));
    }

    /**
     * Rows whose item is not a CatalogSongEntry are skipped, so other row types add no titles.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CatalogSongEntry) {
                titles.add(((CatalogSongEntry) list.getAdapter().getItem(i)).getSongTitle());
            }
        }
        return titles;
    }

    private static ListView preferenceList(GalmefenPreferencesActivity settings) {
        // fragment_container must hold a platform PreferenceFragment; any other fragment there
        // throws ClassCastException.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getView().findViewById(android.R.id.list);
    }

    /** Clicks the row whose item is the given language code or preference key. */
    private static void clickRow(ListView list, String item) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Preference rows are matched by their key and any other item by String.valueOf. A
            // null item therefore compares as the text null.
            String key = row instanceof android.preference.Preference ? ((android.preference.Preference) row).getKey() : String.valueOf(row);
            if (item.equals(key)) {
                // The row view from getView and the adapter's own id go to the click listener, as
                // in a real tap.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // This is reached only when no row in the adapter matched the given item.
        throw new AssertionError("no row " + item);
    }

}
