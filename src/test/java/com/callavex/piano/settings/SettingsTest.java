/*
 * Opens the settings activity from MainActivity's drawer and checks two flows. First, toggling the
 * new-songs switch turns the setting off in the settings singleton and on the current Parse user,
 * and it stays off after the activity is recreated. Second, settings can be opened and backed out
 * of twice, with a cancelled result handed back to the main screen each time. newSongsSwitch lays
 * out the preference list by hand so the switch's row exists to be found.
 */
package com.callavex.piano.settings;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.Switch;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.ui.activities.GalmefenPreferencesActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.DrawerAdapter;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import server.GameServerStandIn;

/** Settings opened from the drawer: the new-songs switch governs the setting and survives a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void newSongsSwitchIsStoredAndKeptAcrossRestart() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // A new process starts with the settings singleton empty.
        Field settingsInstance = GalmefenSettings.class.getDeclaredField("self");
        settingsInstance.setAccessible(true);
        settingsInstance.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, DrawerAdapter.SETTINGS_POSITION, 0);
        // The start is only recorded, so GalmefenPreferencesActivity is built below from this
        // intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GalmefenPreferencesActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GalmefenPreferencesActivity> settings =
                Robolectric.buildActivity(GalmefenPreferencesActivity.class, started).setup();
        // The switch starts checked, so the single click turns the setting off.
        assertTrue(newSongsSwitch(settings).isChecked());
        newSongsSwitch(settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GalmefenSettings.getInstance().isNotificationNewSongsEnabled());
        // The same choice is also written to the current Parse user under
        // NEW_SONGS_NOTIFICATION_KEY, which needs a non-null current user here.
        assertFalse(ParseUser.getCurrentUser().getBoolean(NotificationsHelper.NEW_SONGS_NOTIFICATION_KEY));

        // recreate rebuilds the activity and its fragment, so the switch is shown again from
        // stored state.
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newSongsSwitch(settings).isChecked());
    }

    @Test
    public void settingsOpenAgainFromTheDrawerAfterComingBack() throws Exception {
        MainActivity main = AppStart.toMainActivity().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Two rounds: the second shows the drawer still opens settings after the first round came
        // back.
        for (int i = 0; i < 2; i++) {
            drawer.performItemClick(null, DrawerAdapter.SETTINGS_POSITION, 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull("settings did not open, time " + (i + 1), started);
            assertEquals(GalmefenPreferencesActivity.class.getName(), started.getComponent().getClassName());
            // The user goes back from the settings; the main screen hears their result.
            ActivityController<GalmefenPreferencesActivity> settings =
                    Robolectric.buildActivity(GalmefenPreferencesActivity.class, started).setup();
            settings.get().onBackPressed();
            settings.pause().stop().destroy();
            // receiveResult hands MainActivity a cancelled result for the started intent, as
            // returning by back would.
            shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
            AppStart.run(100);
        }
    }

    private static Switch newSongsSwitch(ActivityController<GalmefenPreferencesActivity> settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // The list is measured and laid out by hand in a 1000 by 2000 box, so its rows exist as
        // children to search.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out row is searched for R.id.seekbar, cast to Switch, and the first row
            // that has it is returned. Only rows that fit within the layout box are searched.
            Switch found = list.getChildAt(i).findViewById(R.id.seekbar);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no new-songs switch shown");
    }

}
