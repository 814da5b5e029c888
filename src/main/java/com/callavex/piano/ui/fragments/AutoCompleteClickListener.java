/*
 * Reacts to a tap on an auto-complete suggestion. It reads the suggestion's text, puts it into the
 * fragment's search box, runs the search with it, and records the choice in analytics and in the
 * fragment's reporter.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/*
 * Listener for auto completion suggestions
 */
public final class AutoCompleteClickListener implements AdapterView.OnItemClickListener {

    public final SearchFragment searchFragment;

    public AutoCompleteClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The suggestion row must contain a TextView with id text; without one, the cast or the
        // getText call fails.
        TextView textView = (TextView) view.findViewById(R.id.text);
        // The box is filled before the search runs. The search is submitted with false, as
        // SearchBoxListener.onSearch does for an explicit search, while its per-keystroke
        // filtering passes true.
        final String searchStr = textView.getText().toString();

        //set the text in edittext
        SearchFragment.getSearchBox(searchFragment).setSearchString(searchStr);
        // perform search
        searchFragment.onQueryTextSubmit(searchStr, false);
        // Analytics and the reporter both receive the suggestion text only after the search has
        // been started.
        AnalyticsWrapper.getAnalytics().trackEvent("Searchbar", "Auto comlete clicked", searchStr, 0);
        SearchFragment.getReporter(searchFragment).searchSuggestionSelected(searchStr);
    }
}
