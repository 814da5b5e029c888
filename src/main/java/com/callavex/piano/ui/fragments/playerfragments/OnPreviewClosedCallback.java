package com.callavex.piano.ui.fragments.playerfragments;

/**
 * Notified when the song preview is dismissed.
 */
public interface OnPreviewClosedCallback {
    /**
     *  Called when preview was closed.
     */
    void onClosed();
}
