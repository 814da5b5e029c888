/*
 * Opens the song behind a tapped search result. It looks the entry up by position in the
 * fragment's songbook adapter, reports it, and hands it to SongListHelper together with the
 * fragment's activity.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;

/*
 * Called when a song from a result list is clicked.
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {

    public final SearchFragment searchFragment;

    public SearchResultClickListener(final SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

     @Override
    public final void onItemClick(AdapterView parent, View view, final int position, long id) {
        final CatalogSongEntry song = SearchFragment.getSongbookSongsAdapter(this.searchFragment).getItem(position);

        // Both reporter calls run before the null check, so a null entry is still passed to song.
        SearchFragment.getReporter(this.searchFragment).song(song);
        SearchFragment.getReporter(this.searchFragment).searchResultSongSelected();

        if (song!=null) {
            // The host activity must be a MainActivity, or the cast throws.
            SongListHelper.onSongClicked(song,
                                         (MainActivity)searchFragment.getActivity(),
                                         null);
        }
    }
}
