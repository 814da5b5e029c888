package com.callavex.piano.wrappers;

import com.google.gson.annotations.SerializedName;

/**
 * One songbook playlist as stored from the "playlists" config; Gson fills the fields by their JSON
 * keys.
 */
public class PlaylistEntry {

    @SerializedName("uid")
    private String uid;

    @SerializedName("title")
    private String title;

    /**
     * A missing key leaves false, so the playlist is shown to everyone.
     */
    @SerializedName("hideForVIP")
    private boolean hideForVIP;

    /**
     * The JSON key is "songs", not the field name. Gson leaves the field null when the key is
     * absent.
     */
    @SerializedName("songs")
    private PlaylistSongEntry[] playListSongEntries;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True when VIP users should not see this playlist.
     */
    public boolean isHideForVIP() {
        return hideForVIP;
    }

    /**
     * The playlist's songs in order; null when the entry lists none.
     */
    public PlaylistSongEntry[] getPlayListSongEntries() {
        return playListSongEntries;
    }
}
