/*
 * Filters and weighting for song prizes, read by Gson: lists of restricted artist and playlist
 * strings and a float user-song weight, each exposed through a plain getter and setter.
 */
package com.callavex.piano.features.luckyPiano.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SongPrizesConfig implements Serializable {

    /**
     * Null rather than empty when the key is missing from the JSON; the same holds for
     * restrictedPlaylists, while userSongWeight reads 0.
     */
    @SerializedName("restrictedArtists")
    List<String> restrictedArtists;

    @SerializedName("restrictedPlaylists")
    List<String> restrictedPlaylists;

    @SerializedName("userSongWeight")
    float userSongWeight;

    public SongPrizesConfig() {}

    public List<String> getRestrictedArtists() {
        return restrictedArtists;
    }

    public List<String> getRestrictedPlaylists() {
        return restrictedPlaylists;
    }

    public float getUserSongWeight() {
        return userSongWeight;
    }

    public void setRestrictedArtists(List<String> restrictedArtists) {
        this.restrictedArtists = restrictedArtists;
    }

    public void setRestrictedPlaylists(List<String> restrictedPlaylists) {
        this.restrictedPlaylists = restrictedPlaylists;
    }

    public void setUserSongWeight(float userSongWeight) {
        this.userSongWeight = userSongWeight;
    }

}
