/*
 * Gives typed access to the values a play-for-ads request needs: the hosting activity, the song
 * list adapter and the selected song. Each value is stored under a fixed key through the inherited
 * put and read back by get with a cast, and the with methods return this so calls can be chained.
 */
package com.callavex.piano.features.playForAds;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.features.FeatureContext;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.wrappers.CatalogSongEntry;

public class PlayForAdsContext extends FeatureContext {
    public FragmentActivity getActivity() {
        // Holds a value only after withActivity has been called; a value of another type put
        // directly under this key makes the cast throw ClassCastException.
        return (FragmentActivity) get("MAIN_ACTIVITY");
    }

    public BaseSongAdapter getSongAdapter() {
        return (BaseSongAdapter) get("SONG_ADAPTER");
    }

    public CatalogSongEntry getSongEntry() {
        return (CatalogSongEntry) get("SONG_ENTRY");
    }

    public PlayForAdsContext withActivity(FragmentActivity activity) {
        put("MAIN_ACTIVITY", activity);
        return this;
    }

    public PlayForAdsContext withSongAdapter(BaseSongAdapter songAdapter) {
        put("SONG_ADAPTER", songAdapter);
        return this;
    }

    public PlayForAdsContext withSongEntry(CatalogSongEntry songEntry) {
        put("SONG_ENTRY", songEntry);
        return this;
    }
}
