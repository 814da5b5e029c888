/*
 * Runs the song search screen on the activity's persistent SearchBox. Each query goes to
 * SearchUtils.simpleSearch over the catalog table and the uid-to-song map, and showResults then
 * picks between the result list, suggested songs and the empty-state views. The single songEntries
 * list is handed to the adapter once and only ever changed in place, followed by
 * notifyDataSetChanged. Listener objects are constructed with this fragment and its private state
 * is exposed through static accessors. onCreateView must run findSearchView before initSearchView;
 * onResume reveals the box and shows the keyboard, onPause hides both, and onDetach disposes the
 * suggestions adapter.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.SearchFragmentReporter;
import com.callavex.piano.search.SearchSuggestionsAdapter;
import com.callavex.piano.search.SearchUtils;
import com.callavex.piano.search.SongsCatalogTable;
import com.callavex.piano.ui.adapters.SongbookSongAdapter;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.quinny898.library.persistentsearch.SearchBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchFragment extends BaseFragment {

    protected static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * The same list instance backs songbookSongsAdapter for the fragment's whole life. Reassigning
     * it would leave the adapter on the old list, so every update clears and refills it instead.
     */
    private final List<CatalogSongEntry> songEntries = new ArrayList<>();
    private final SongViewCountComparator comparator = new SongViewCountComparator();
    private SearchBox searchBox;
    /**
     * Set only by accepted submits; onResume puts it back into the search box when it is
     * non-empty.
     */
    private String lastSearchTerm = "";
    private ListView songsListView;
    private TextView noSearchItemsText;
    private View noSearchImageLayout;
    private View noSearchSubImageLayout;
    private View noSearchItemsLayout;
    private SongbookSongAdapter songbookSongsAdapter;
    private WeakHandler weakHandler;
    /**
     * Non-null only when suggestions were enabled and the autocomplete view was found in
     * initSearchView.
     */
    private SearchSuggestionsAdapter suggestionsAdapter;


    private SearchFragmentReporter reporter = new SearchFragmentReporter();

    /**
     * These static helpers expose private fields and the private hideKeyboard to code holding a
     * SearchFragment reference.
     */
    public static SearchBox getSearchBox(SearchFragment fragment) {
        return fragment.searchBox;
    }

    public static SearchFragmentReporter getReporter(SearchFragment fragment) {
        return fragment.reporter;
    }

    public static SongbookSongAdapter getSongbookSongsAdapter(SearchFragment fragment) {
        return fragment.songbookSongsAdapter;
    }

    public static void hideKeyboardOf(SearchFragment fragment) {
        fragment.hideKeyboard();
    }

    /**
     * The search box lives in the activity's layout, not in this fragment's inflated view, so it
     * is looked up through getActivity().
     */
    private void findSearchView() {
        searchBox = getActivity().findViewById(R.id.searchbox);
        searchBox.setLogoText("");
        searchBox.setDrawerLogo(new ColorDrawable(Color.WHITE));
        searchBox.setSearchHint(R.string.search_start_search);
    }

    /**
     * Depends on findSearchView having set searchBox. If the library's autocomplete view is not
     * found, the focus and click listeners and the suggestions adapter are all skipped.
     */
    private void initSearchView() {

        searchBox.setSearchListener(new SearchBoxListener(this));
        AutoCompleteTextView search = getActivity().findViewById(com.quinny898.library.persistentsearch.R.id.search);
        if (null != search) {
            search.setOnFocusChangeListener(new SearchFocusListener(this));
            search.setOnItemClickListener(new AutoCompleteClickListener(this));

            if (GalmefenSettings.getInstance().isSearchSuggestionsDisplayEnabled()) {
                suggestionsAdapter = SearchSuggestionsAdapter.createInstance();
                search.setAdapter(suggestionsAdapter);
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. Settings uids resolve through songsByUid
     * in settings order, and unknown uids are skipped. For example, suggested terms [a, b, c] with
     * only a and c in the map give [A, C].
     */
    private void resetEntriesToSuggested(List<CatalogSongEntry> songEntries) {
        songEntries.clear();
        List<String> activeSongs = GalmefenSettings.getInstance().getSuggestedSearchTerms();
        Map<String, CatalogSongEntry> songsByUid = GalmefenSettings.getInstance().getSongsByUid();
        for (String activeSong : activeSongs) {
            CatalogSongEntry catalogSongEntry = songsByUid.get(activeSong);
            if (null != catalogSongEntry) {
                songEntries.add(catalogSongEntry);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only logs that finalization happened before delegating to the superclass.
        GalmefenLog.debug(TAG, ">> finalize");

        super.finalize();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean titleCanBeEmpty() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        GalmefenLog.debug(TAG, ">> onCreateView");

        reporter.biContext(BI.ContextField.SEARCH);
        // The handler posts to the main looper, so the delayed task below runs on the UI thread.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The support action bar can be absent, so the up-button setup is guarded.
        if (null != activity && null != activity.getSupportActionBar()) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        View rootView = inflater.inflate(R.layout.search_fragment, parent, false);
        noSearchImageLayout = rootView.findViewById(R.id.no_search_img);
        noSearchSubImageLayout = rootView.findViewById(R.id.no_search_sub_img_text);

        songsListView = (ListView) rootView.findViewById(R.id.list_view);
        songbookSongsAdapter = new SongbookSongAdapter(getActivity().getLayoutInflater());
        songbookSongsAdapter.setSongEntry(songEntries);
        songsListView.setAdapter(songbookSongsAdapter);
        noSearchItemsLayout = rootView.findViewById(R.id.no_search_description_layout);
        noSearchItemsText = (TextView) noSearchItemsLayout.findViewById(R.id.no_search_text);

        findSearchView();
        initSearchView();

        SearchTouchListener searchTouchListener = new SearchTouchListener(this);
        songsListView.setOnTouchListener(searchTouchListener);
        noSearchItemsLayout.setOnTouchListener(searchTouchListener);

        // A "searchTerm" argument is submitted with checkResumed false. The fragment is not yet
        // resumed during onCreateView, so the checked overload would ignore it. Without that
        // argument, suggested songs are shown instead.
        Bundle args = getArguments();
        if (null != args) {
            String searchTerm = args.getString("searchTerm");
            if (null != searchTerm) {
                searchBox.setSearchString(searchTerm);
                onQueryTextSubmit(searchTerm, false, false);
            } else {
                resetEntriesToSuggested(songEntries);
                showResults(songEntries, "", false);
            }
        } else {
            resetEntriesToSuggested(songEntries);
            showResults(songEntries, "", false);
        }

        // Posts a TaskRunnable one second after the view is created.
        weakHandler.postDelayed(new TaskRunnable(this, 10), 1000L);
        reporter.searchDisplayed();
        return rootView;
    }

    @Override
    public void onDetach() {
        GalmefenLog.debug(TAG, ">> onDetach");
        // The try/catch logs any exception from disposal so that super.onDetach still runs.
        try {
            if (GalmefenSettings.getInstance().isSearchSuggestionsDisplayEnabled()) {
                suggestionsAdapter.dispose();
                suggestionsAdapter = null;
            }
            // showResults checks searchBox for null before using it, because it is cleared here.
            searchBox = null;
        } catch (Exception e) {
            GalmefenLog.error(TAG, "<> onDetach ", e);
        }
        GalmefenLog.debug(TAG, "<< onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        searchBox.clearFocus();
        searchBox.clearAutocomplete();
        searchBox.hideCircularly(getActivity());
        hideKeyboard();
    }

    /**
     * Uses checkResumed true, so submissions arriving while the fragment is not resumed return
     * false and change nothing.
     */
    public boolean onQueryTextSubmit(String query, boolean keepFocus) {
        return onQueryTextSubmit(query, keepFocus, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchBox.revealFromMenuItem(R.id.search_mat, getActivity());
        if ((null != lastSearchTerm) && !lastSearchTerm.isEmpty()) {
            searchBox.setSearchString(lastSearchTerm);
        }
        searchBox.requestFocusForAutocomplete();
        showKeyboard();
    }

    /**
     * Chooses one of three states. With non-empty entries it shows the list and reports the query.
     * With no entries and an empty query it refills the field with suggestions and shows them, or
     * only the no-search image if there are none. With no entries and a non-empty query it shows
     * every empty-state view and a message built from the query. Callers pass the songEntries
     * field, which the first branch reads through the parameter.
     */
    public void showResults(List<CatalogSongEntry> songEntries, String query, boolean keepFocus) {

        if (!songEntries.isEmpty()) {
            noSearchSubImageLayout.setVisibility(View.INVISIBLE);
            noSearchImageLayout.setVisibility(View.INVISIBLE);
            noSearchItemsLayout.setVisibility(View.INVISIBLE);
            songsListView.setVisibility(View.VISIBLE);
            songbookSongsAdapter.notifyDataSetChanged();
            // A new SearchResultClickListener is installed every time results are shown.
            songsListView.setOnItemClickListener(new SearchResultClickListener(this));
            reporter.searchResultDisplayed(query);
        } else if (query.isEmpty()) {
            // Written as this.songEntries because the parameter shadows the field; both refer to
            // the same list when called from this class.
            resetEntriesToSuggested(this.songEntries);
            songbookSongsAdapter.notifyDataSetChanged();
            if (!this.songEntries.isEmpty()) {
                noSearchSubImageLayout.setVisibility(View.INVISIBLE);
                noSearchImageLayout.setVisibility(View.INVISIBLE);
                noSearchItemsLayout.setVisibility(View.GONE);
                songsListView.setVisibility(View.VISIBLE);
                noSearchItemsText.setText("");
            } else {
                noSearchSubImageLayout.setVisibility(View.INVISIBLE);
                noSearchImageLayout.setVisibility(View.VISIBLE);
                noSearchItemsLayout.setVisibility(View.GONE);
                songsListView.setVisibility(View.INVISIBLE);
                noSearchItemsText.setText("");
            }
        } else {
            noSearchSubImageLayout.setVisibility(View.VISIBLE);
            noSearchImageLayout.setVisibility(View.VISIBLE);
            noSearchItemsLayout.setVisibility(View.VISIBLE);
            songsListView.setVisibility(View.INVISIBLE);
            // The query is formatted into the empty-data string, for example a search for "xyz"
            // yields the description with "xyz" inserted.
            String noItemsText = getActivity().getString(R.string.search_empty_data_description, query);
            noSearchItemsText.setText(noItemsText);
        }

        // Unless the caller asks to keep focus, the box loses focus and the keyboard is hidden
        // after each result display.
        if (!keepFocus) {
            if (null != searchBox) {
                searchBox.clearFocus();
            }
            hideKeyboard();
        }
    }

    /**
     * lastSearchTerm is only updated after the resumed check passes. The LinkedHashSet removes
     * duplicate entries and keeps the first-seen order before sorting, so a search returning [X,
     * Y, X] becomes [X, Y] and is then reordered by the comparator. The adapter is notified here
     * and again inside showResults.
     */
    public boolean onQueryTextSubmit(String query, boolean keepFocus, boolean checkResumed) {
        GalmefenLog.debug(TAG, ">> onQueryTextChange:" + query);
        if (checkResumed && !isResumed()) {
            GalmefenLog.debug(TAG, "<< onQueryTextChange:" + query + " returning, fragment not resumed");
            return false;
        }

        lastSearchTerm = query;

        Set<CatalogSongEntry> results = new LinkedHashSet<>();
        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        Map<String, CatalogSongEntry> songsByUid = galmefenSettings.getSongsByUid();
        SongsCatalogTable songsCatalogTable = galmefenSettings.getSongsCatalogTable();

        results.addAll(SearchUtils.simpleSearch(songsCatalogTable, songsByUid, query));

        songEntries.clear();
        songEntries.addAll(results);
        Collections.sort(songEntries, comparator);
        songbookSongsAdapter.notifyDataSetChanged();

        showResults(songEntries, query, keepFocus);

        return true;
    }

    /**
     * The keyboard is hidden only when the activity has a focused view. If getActivity() returns
     * null, the resulting exception is caught and logged.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();

        try {
            GalmefenLog.verbose(TAG, ">> hideKeyboard");

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != activity.getCurrentFocus()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            GalmefenLog.error(TAG, "<< hideKeyboard" + e.getMessage());
        }
    }

    private void showKeyboard() {
        Activity activity = getActivity();

        try {
            GalmefenLog.verbose(TAG, ">> showKeyboard");

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            AutoCompleteTextView textView = activity.findViewById(com.quinny898.library.persistentsearch.R.id.search);
            // Asks for a search action key and no fullscreen editor before forcing the soft
            // keyboard onto the library's autocomplete field.
            int imOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH;
            textView.setImeOptions(imOptions);
            imm.showSoftInput(activity.findViewById(com.quinny898.library.persistentsearch.R.id.search), InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            GalmefenLog.error(TAG, "<< showKeyboard" + e.getMessage());
        }
    }
}
