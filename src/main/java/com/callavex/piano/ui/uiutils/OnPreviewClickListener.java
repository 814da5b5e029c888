/*
 * Callback for opening a song preview by list position and closing it; Adapter supplies empty
 * defaults to override.
 */
package com.callavex.piano.ui.uiutils;

public interface OnPreviewClickListener {

	public void onSongPreviewClicked(int position);
	
	public void onSongPreviewClosed();
	
	class Adapter implements OnPreviewClickListener {

		@Override
		public void onSongPreviewClicked(int position) {
			
		}

		@Override
		public void onSongPreviewClosed() {
			
		}
		
	}
}
