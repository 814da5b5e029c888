/*
 * When a song preview finishes playing, resets the fragment's play button and pauses its preview
 * player.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.audio.PreviewMediaPlayer;

public final class PreviewSongFinishedListener implements PreviewMediaPlayer.IPreviewMediaPlayerListener {

    public final ListFragment fragment;

    public PreviewSongFinishedListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSongFinished() {
        ListFragment.deactivatePlayButtonOf(fragment);
        // The player may be null, so it is checked before pausing.
        if (ListFragment.getPreviewMediaPlayer(fragment) != null) {
            ListFragment.getPreviewMediaPlayer(fragment).onPause();
        }
    }
}
