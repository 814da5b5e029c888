package com.callavex.piano.wrappers;

import com.google.gson.annotations.SerializedName;

/**
 * A song reference inside a playlist; the song itself is looked up in the catalog by uid.
 */
public class PlaylistSongEntry {

    /**
     * Null when the JSON entry has no "uid".
     */
    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }
}
