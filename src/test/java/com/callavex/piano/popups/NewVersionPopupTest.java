/*
 * Checks that a main screen started with the new-version settings on shows the pop-up with the
 * configured title and one list row per line of details. It then checks that Skip removes the
 * pop-up and that a main activity built again in the same process does not show it. The settings
 * singleton, sticky events and the static skip flag are reset first, so nothing from earlier tests
 * decides the outcome. Time passes only through idle, which advances the paused main looper.
 */
package com.callavex.piano.popups;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.NewVersionPopup;
import com.callavex.piano.ui.uiutils.PopupsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The config's new-version alert: the main screen shows it with the config's message and change
 * log; Skip closes it for the rest of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVersionPopupTest {

    @Test
    public void skipClosesItUntilTheNextStart() throws Exception {
        // A new process starts with the settings singleton empty and nothing skipped.
        Field self = GalmefenSettings.class.getDeclaredField("self");
        self.setAccessible(true);
        self.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
        // The skip flag is static and outlives a single activity, so a skip left over from another
        // test would hide the pop-up here.
        PopupsHelper.setNewVersionWasSkiped(false);
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        GalmefenSettings settings = GalmefenSettings.getInstance();
        // These keys and values stand in for the remote config that turns the alert on.
        settings.setSetting("newVersionAlert", true);
        settings.setSetting("newVersionMessage", "Version 2 is here");
        settings.setSetting("newVersionDetails", "More songs\nA faster songbook");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One second of main-looper time lets the main screen's start-up work run before the
        // pop-up is looked for.
        idle(1000);
        NewVersionPopup popup = findPopup(controller.get());
        View view = popup.getView();
        assertEquals("Version 2 is here", ((TextView) view.findViewById(R.id.new_version_title)).getText().toString());
        // The details hold two lines separated by "\n", and the list shows one row for each, hence
        // a count of 2.
        assertEquals(2, ((ListView) view.findViewById(R.id.features_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.skip_btn).getVisibility());

        view.findViewById(R.id.skip_btn).performClick();
        idle(100);
        assertNull(findPopup(controller.get()));

        // The first activity is taken down fully before a second one is built; settings and the
        // skip flag stay as they are, so this second start tests that the skip holds.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        assertNull(findPopup(controller.get()));
    }

    /**
     * Scans all fragments instead of using a tag, returning the first NewVersionPopup found, or
     * null when none is attached.
     */
    private static NewVersionPopup findPopup(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewVersionPopup) {
                return (NewVersionPopup) fragment;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
