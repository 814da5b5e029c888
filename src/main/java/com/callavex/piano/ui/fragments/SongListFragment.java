/*
 * Shows one playlist's songs as a paged list on top of ListFragment. The adapter and the
 * LoadSongsHelper are created lazily, and the helper captures the page size and the playlist when
 * first created. onStart loads the first page only when the adapter is empty, and row clicks go to
 * SongListHelper with the host MainActivity. The playlist survives recreation by saving its uid
 * and looking it up again in the songbook entries.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.bi.reporters.SongListFragmentReporter;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.SongbookSongAdapter;
import com.callavex.piano.utils.LoadSongsHelper;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class SongListFragment extends ListFragment<CatalogSongEntry> {

    /**
     * Public, static and not final. It is read only when the load helper is first built, so later
     * changes do not affect an existing helper.
     */
    public static int PAGE_SIZE = 10;

    private static final String KEY_PLAYLIST_UID = "playlist_uid";

    private SongListFragmentReporter reporter = new SongListFragmentReporter();

    /**
     * Set by casting the host in onAttach, so the host must be a MainActivity. It is cleared in
     * onDetach.
     */
    private MainActivity activity;

    private SongbookSongAdapter songAdapter;
    private LoadSongsHelper loadSongsHelper;

    /**
     * Must be set, through setPlayListEntry or the restore in onCreate, before getLoadHelper first
     * runs, because the helper keeps the value it was built with.
     */
    private PlaylistEntry playlistEntry;

    public SongListFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_songbook_songbook_list;
    }

    @Override
    public CatalogSongEntry getSongEntry(int position) {
        return songAdapter.getItem(position);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (MainActivity) activity;

        super.onAttach(activity);
    }

    /**
     * A page restored with a recreated screen finds its playlist again by the uid it saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Without a saved uid the lookup receives null.
            playlistEntry = SongbookFragment.getPlaylistEntryById(GalmefenSettings.getInstance().getSongbookEntries(),
                    savedInstanceState.getString(KEY_PLAYLIST_UID));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The uid is saved only when a playlist is set, matching the restore in onCreate.
        if (playlistEntry != null) {
            outState.putString(KEY_PLAYLIST_UID, playlistEntry.getUid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter exists only if getAdapter was called, so it is released only in that case.
        if (songAdapter != null) {
            songAdapter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        activity = null;

        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The superclass handles the click first; this class then adds the song action, analytics
        // and report.
        super.onItemClick(parent, view, position, id);

        CatalogSongEntry clickedSong = songAdapter.getItem(position);
        if (null != clickedSong) {
            SongListHelper.onSongClicked(clickedSong, activity, songAdapter);

            AnalyticsWrapper.getAnalytics().trackEvent(
                    "Songbook", "Play song clicked", clickedSong.getSongTitle(),
                    SongListHelper.getAnalyticsSongType(clickedSong));

            reporter.songBookSongSelected();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading only into an empty adapter keeps a restarted screen from reloading pages that
        // are already shown.
        if (getAdapter().getCount() == 0) {
            getLoadHelper().loadNext();
        }
    }

    public void setPlayListEntry(PlaylistEntry playlistEntry) {
        this.playlistEntry = playlistEntry;
    }


    @Override
    public SongbookSongAdapter getAdapter() {
        if (songAdapter == null) {
            // Built from getActivity(), so the first call needs the fragment to be attached.
            songAdapter = new SongbookSongAdapter(LayoutInflater.from(getActivity()));

        }
        return songAdapter;
    }

    @Override
    public LoadSongsHelper getLoadHelper() {
        if (loadSongsHelper == null) {
            loadSongsHelper = new LoadSongsHelper(getAdapter(), PAGE_SIZE, playlistEntry);

        }
        return loadSongsHelper;
    }
}
