/*
 * A screen that shows a catalog song's preview with a listener for its events, and removes it
 * again.
 */
package com.callavex.piano.ui.uiutils;

import com.callavex.piano.wrappers.CatalogSongEntry;

public interface SongPreviewHolderScreen {

	public void removeSongPreview(boolean hideKeyboard);
	
	public void showSongPreview(CatalogSongEntry songToPreivew, OnPreviewClickListener onPreviewClickedListener);
}
