/*
 * Keeps at most one songbook preview open by remembering its list position. Opening a preview
 * shows the song through the holder screen and logs the click. Closing clears the entry's
 * previewing flag, removes the preview and refreshes the adapter.
 */
package com.callavex.piano.ui.uiutils;

import com.callavex.piano.ui.adapters.SongbookSongAdapter;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class SongbookPreviewListener implements OnPreviewClickListener {

	/**
	 * -1 means no preview is open.
	 */
	private int lastPreviewPosition = -1;
	
	private SongPreviewHolderScreen songPreviewHolderScreen;
	
	private SongbookSongAdapter songAdapter;
	
	public SongbookPreviewListener(SongPreviewHolderScreen songPreviewHolderScreen, SongbookSongAdapter songAdapter) {
		this.songPreviewHolderScreen = songPreviewHolderScreen;
		this.songAdapter = songAdapter;
	}
	
	@Override
	public void onSongPreviewClicked(int position) {
		// The previous entry's flag is cleared and its preview removed before the new one is
		// shown.
		if (lastPreviewPosition != -1) {
			onSongPreviewClosed();
		}
		lastPreviewPosition = position;
		
		CatalogSongEntry songToPlay = songAdapter.getItem(position);
		
		songPreviewHolderScreen.showSongPreview(songToPlay, this);
		
		final String category = "Songbook";
		final String action = "Song Preview Clicked";
		final String label = songToPlay.getSongTitle();
		AnalyticsWrapper.getAnalytics().trackEvent(category , action, label, SongListHelper.getAnalyticsSongType(songToPlay));
	}

	@Override
	public void onSongPreviewClosed() {
		if (lastPreviewPosition != -1) {
			CatalogSongEntry songEntry = songAdapter.getItem(lastPreviewPosition);
			// Reset before the callbacks, so a repeated close does nothing.
			lastPreviewPosition = -1;
			songEntry.setSongPreviewing(false);
			
			songPreviewHolderScreen.removeSongPreview(false);
			songAdapter.notifyDataSetChanged();
		}
	}

}
