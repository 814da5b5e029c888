/*
 * Opens MainActivity with the intent the splash started and checks the songbook shown as its first
 * fragment. The pages must be My Songs first, then one page per playlist, Popular and Classical,
 * three in all. The two playlist lists fill later, so the test polls until both show two titles
 * and then checks their order; Ode to Joy appears on both pages, so one song can belong to more
 * than one playlist.
 */
package com.callavex.piano.songbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.PagerAdapter;
import com.callavex.piano.ui.fragments.SongbookFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongbookTest {

    /** The main screen's songbook has a page per playlist of the served config, each listing its songs from the served catalog. */
    @Test
    public void songbookListsCatalogSongsByPlaylist() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainScreen.startFromSplash()).setup().get();
        assertTrue(MainActivity.getCurrentFragment(activity) instanceof SongbookFragment);
        List<PagerAdapter.Page> pages = ((SongbookFragment) MainActivity.getCurrentFragment(activity)).getPages();
        // Three pages in all: the My Songs page at index 0 plus the two playlists.
        assertEquals(3, pages.size());
        assertEquals(Arrays.asList("My Songs", "Popular", "Classical"),
                Arrays.asList(pages.get(0).getTitle(), pages.get(1).getTitle(), pages.get(2).getTitle()));

        // Each page's fragment view holds a ListView with id list_view; only pages 1 and 2 are
        // read here, and page 0 is covered by MySongsTest.
        ListView popular = pages.get(1).getFragment().getView().findViewById(R.id.list_view);
        ListView classical = pages.get(2).getFragment().getView().findViewById(R.id.list_view);
        // Both lists are awaited in one condition, so after a timeout the assertions below still
        // run and show what each list held.
        MainScreen.waitFor(() -> MainScreen.titles(popular).size() == 2 && MainScreen.titles(classical).size() == 2);
        // Titles are compared in list order, so the same songs in a different order also fail the
        // test.
        assertEquals(Arrays.asList("Happy Birthday", "Ode to Joy"), MainScreen.titles(popular));
        assertEquals(Arrays.asList("Fur Elise", "Ode to Joy"), MainScreen.titles(classical));
    }
}
