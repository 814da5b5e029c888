package com.callavex.piano.features.songbook;

import androidx.fragment.app.Fragment;

import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;

/**
 * Handles a song picked in the songbook on the main thread, the same way the other song lists
 * do. The songbook has no BaseSongAdapter, so none is passed on.
 */
public final class SongClickRunnable implements Runnable {

    /**
     * Holds the fragment rather than its activity. The activity is looked up only when run
     * executes, so it is whichever activity hosts the fragment at that moment.
     */
    private final Fragment fragment;
    private final CatalogSongEntry song;

    public SongClickRunnable(Fragment fragment, CatalogSongEntry song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public void run() {
        // Casts the host to MainActivity, as the other song lists do.
        SongListHelper.onSongClicked(song, (MainActivity) fragment.getActivity(), null);
    }
}
