/*
 * Drives the search screen of the main activity: clicking the search_mat menu item must show
 * SearchFragment, whose text field carries a SearchSuggestionsAdapter. Each query is typed with
 * setText, and the test polls with MainScreen.waitFor until the suggestion count reaches the
 * expected value, since suggestions arrive later. Matching and non-matching queries alternate in a
 * fixed order, so every count check also proves the previous suggestions were cleared.
 */
package com.callavex.piano.songbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;

import com.callavex.piano.R;
import com.callavex.piano.search.SearchSuggestionsAdapter;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Typing part of a title suggests the matching songs, accented or not; an empty or unknown
     * query suggests none.
     */
    @Test
    public void typingSuggestsMatchingSongs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainScreen.startFromSplash()).setup().get();
        // Robolectric's shadow clicks the options-menu item as if the user had tapped it.
        shadowOf(activity).clickMenuItem(R.id.search_mat);
        assertTrue(MainActivity.getCurrentFragment(activity) instanceof SearchFragment);

        // The id of the field comes from the persistentsearch library's R class, not the app's, so
        // the lookup must use that class.
        AutoCompleteTextView search = activity.findViewById(com.quinny898.library.persistentsearch.R.id.search);
        SearchSuggestionsAdapter suggestions = (SearchSuggestionsAdapter) search.getAdapter();

        search.setText("elis");
        // waitFor only stops polling and never fails, so a timeout shows up in the assertEquals
        // below as a count mismatch.
        MainScreen.waitFor(() -> suggestions.getCount() == 1);
        assertEquals(1, suggestions.getCount());
        // The partial lower-case query elis matches Beethoven Fur Elise, so a query can match part
        // of a title whatever its case; s2 is the uid that MySongsTest marks as owned.
        assertEquals("Beethoven Fur Elise", suggestions.getItem(0).title);
        assertEquals("s2", suggestions.getItem(0).uid);

        search.setText("");
        MainScreen.waitFor(() -> suggestions.getCount() == 0);
        assertEquals(0, suggestions.getCount());

        // Ode to Joy is listed on two songbook pages in SongbookTest, yet only one suggestion is
        // expected for joy.
        search.setText("joy");
        MainScreen.waitFor(() -> suggestions.getCount() == 1);
        assertEquals("Beethoven Ode to Joy", suggestions.getItem(0).title);

        // An unknown query must clear the single suggestion left over from joy.
        search.setText("zzz");
        MainScreen.waitFor(() -> suggestions.getCount() == 0);
        assertEquals(0, suggestions.getCount());

        // Accents are stripped from the query as from the stored titles.
        search.setText("für");
        // Once the accent is dropped, für reads fur, which matches Fur Elise just as elis did.
        MainScreen.waitFor(() -> suggestions.getCount() == 1);
        assertEquals("Beethoven Fur Elise", suggestions.getItem(0).title);
    }
}
