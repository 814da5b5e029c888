/*
 * Reacts to a finished preview download by playing, or only preparing, the preview for the list
 * item at the first visible index. It stops early unless that song exists, the fragment is visible
 * and not paused, the map and adapter exist, the index is below the adapter count, and the map
 * contains the song's UID. After a manual pause it only prepares the preview.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.utils.tasks.PreviewSongDownloadTask;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.Map;

public final class PreviewSongLoadedListener implements PreviewSongDownloadTask.IPreviewLoadingListener {

    public final ListFragment fragment;

    public PreviewSongLoadedListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void previewSongLoaded(Map filePathsMap) {
        final CatalogSongEntry song = fragment.getSongEntry(ListFragment.getFirstVisibleItemIndex(fragment));
        if (song == null || !fragment.isVisible() || ListFragment.isFragmentPaused(fragment)) {
            return;
        }
        // check if the first item is still visible (and fragment not paused)
        if (filePathsMap == null || fragment.getAdapter() == null
                || fragment.getAdapter().getCount() <= ListFragment.getFirstVisibleItemIndex(fragment)) {
            return;
        }
        if (filePathsMap.containsKey(song.getUID())) {
            boolean isPlaying = false;
            // play song
            if (!ListFragment.isMediaPlayerPauseManually(fragment))
                isPlaying = ListFragment.getPreviewMediaPlayer(fragment).play((String) ((Map.Entry) filePathsMap.entrySet().iterator().next()).getValue());
            else
                isPlaying = ListFragment.getPreviewMediaPlayer(fragment).prepareToPlay((String) ((Map.Entry) filePathsMap.entrySet().iterator().next()).getValue());
            if (isPlaying) {
                // A successful play or prepare updates the button with the manual-pause flag; a
                // false return hides the button.
                ListFragment.handlePlayButtonOf(fragment, ListFragment.isMediaPlayerPauseManually(fragment));
            } else {
                ListFragment.hidePlayButtonOf(fragment);
            }
        }
    }
}
