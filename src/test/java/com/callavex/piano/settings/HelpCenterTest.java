package com.callavex.piano.settings;

import com.callavex.piano.StartProgram;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.DrawerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.GameServerStandIn;

/** Help from the drawer: the list shows the items of the server's help file and an item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void helpListsTheHelpFileAndOpensAnItemsPage() throws Exception {
        GameServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StartProgram.installContentProviders(app);
        // A new process starts with the settings singleton empty.
        Field settingsInstance = GalmefenSettings.class.getDeclaredField("self");
        settingsInstance.setAccessible(true);
        settingsInstance.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, DrawerAdapter.HELP_POSITION, 0);

        // The list is looked up in the activity after the drawer click, so the help screen is
        // already attached when this runs.
        ListView list = main.findViewById(R.id.list_view);
        // the help file is fetched on a worker thread and delivered on the main looper
        for (int waited = 0; list.getAdapter().getCount() < 3 && waited < 5000; waited += 50) {
            // Each pass sleeps 50 ms of real time for the worker, then idles the looper to deliver
            // what it posted. The loop ends at three items or after 5000 ms of sleep, without
            // failing on timeout.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count of three only ends the wait. If fewer than two items arrived, getItem below is
        // what fails.
        ListAdapter items = list.getAdapter();
        assertEquals("How do I get more coins?", String.valueOf(items.getItem(0)));
        assertEquals("A song does not play", String.valueOf(items.getItem(1)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());

        // getView(1, null, list) builds a fresh row view for position 1, which is passed as the
        // clicked view.
        list.performItemClick(items.getView(1, null, list), 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened page is SERVER_URL followed by p/help/songs.html.
        assertEquals(Constants.SERVER_URL + "p/help/songs.html", opened.getDataString());
    }

}
