package com.callavex.piano.ui.activities;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * This interface must be implemented in all applicable Activities
 */
public interface GoogleApiSupport {

    /**
     * Gives callers access to the Activity's Google API client.
     */
    GoogleApiClient getGoogleApiClient();
}
