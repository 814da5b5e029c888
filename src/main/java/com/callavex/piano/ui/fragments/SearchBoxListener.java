/*
 * Connects the SearchBox widget's callbacks to a SearchFragment. An explicit search submits the
 * box's text, closing clears the results and goes back, and typing filters results live only when
 * search suggestions are turned off. Every access to the box goes through
 * SearchFragment.getSearchBox and is checked for null first.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.ArrayList;

public final class SearchBoxListener implements SearchBox.SearchListener {

    public final SearchFragment searchFragment;

    public SearchBoxListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onSearch(String query) {
        GalmefenLog.debug(SearchFragment.TAG, "SearchBox onSearch:" + query);
        if(SearchFragment.getSearchBox(searchFragment) != null) {
            // Submits the box's own current text rather than the query argument, then takes focus
            // away from the box.
            searchFragment.onQueryTextSubmit(SearchFragment.getSearchBox(searchFragment).getSearchText(), false);
            SearchFragment.getSearchBox(searchFragment).clearFocus();
        }
    }

    @Override
    public final void onSearchClosed() {
        GalmefenLog.debug(SearchFragment.TAG, "SearchBox onSearchClosed");
        // Showing an empty list with an empty query wipes any previous results before the screen
        // is left.
        final ArrayList<CatalogSongEntry> noResults = new ArrayList<>();
        searchFragment.showResults(noResults, "", false);
        if (SearchFragment.getSearchBox(searchFragment) != null) {
            SearchFragment.getSearchBox(searchFragment).hideCircularly(searchFragment.getActivity());
        }
        if (searchFragment.getActivity()!=null) {
            // Closing the search also leaves the screen through the activity's back handling; a
            // detached fragment skips this step.
            searchFragment.getActivity().onBackPressed();
        }
        GalmefenLog.debug(SearchFragment.TAG, "SearchBox closing");
    }

    @Override
    public final void onSearchOpened() {
        GalmefenLog.debug(SearchFragment.TAG, "SearchBox onSearchOpened");
    }

    @Override
    public final void onSearchTermChanged() {
        if(SearchFragment.getSearchBox(searchFragment) == null) {
            return;
        }
        String text = SearchFragment.getSearchBox(searchFragment).getSearchText();
        // With suggestions enabled, a change is only logged. With them disabled, each change
        // re-runs the search with true; e.g. typing a and then ab runs two filtered searches.
        if (!GalmefenSettings.getInstance().isSearchSuggestionsDisplayEnabled()) {
            // if search suggestions are disabled, still filter results by input text:
            searchFragment.onQueryTextSubmit(text, true);
        }
        GalmefenLog.debug(SearchFragment.TAG, "SearchBox onSearchTermChanged:" + text);
    }
}
