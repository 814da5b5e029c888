/*
 * Boots the app through MainScreen.startFromSplash, records song s2 as bought with coins, and only
 * then builds MainActivity from the intent the splash started. The order matters: the entry is
 * written and awaited before the activity exists, so the My Songs list it loads can already hold
 * the song. The test then expects page 0 of the songbook to be MySongsFragment and its list to
 * show exactly one title, Fur Elise.
 */
package com.callavex.piano.songbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.MySongsFragment;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MySongsTest {

    /** A song the user bought with coins is listed in My Songs; the songs the user does not own are not. */
    @Test
    public void ownedSongAppearsInMySongs() throws Exception {
        Intent main = MainScreen.startFromSplash();
        new MySongEntry.Builder("s2").setLastplayDate(new Date()).setPaymentType(PaymentType.COINS).create().updateSong();
        // Polls for up to 20 s until GalmefenSettings returns the s2 entry, so no screen is built
        // before the write from updateSong can be read back.
        MainScreen.waitFor(() -> GalmefenSettings.getInstance().getMySong("s2") != null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // After showMySongs the current fragment must be the SongbookFragment, and the assertion
        // below requires its first page to be the My Songs fragment.
        MainActivity.showMySongs(activity);
        SongbookFragment songbook = (SongbookFragment) MainActivity.getCurrentFragment(activity);
        assertTrue(songbook.getPages().get(0).getFragment() instanceof MySongsFragment);
        ListView mySongs = songbook.getPages().get(0).getFragment().getView().findViewById(R.id.list_view);
        // The list fills later, so the test polls until at least one title appears; waitFor never
        // fails by itself, so an empty list after 20 s reaches the assertion and fails there.
        MainScreen.waitFor(() -> !MainScreen.titles(mySongs).isEmpty());
        // Exactly one title is expected, so any catalog song the user has not bought showing up
        // here fails the test.
        assertEquals(Collections.singletonList("Fur Elise"), MainScreen.titles(mySongs));
    }
}
