/*
 * Holds the player's current lucky-piano prize selection and play timestamps as a Gson-mapped,
 * Serializable record, and turns that selection into display text. The selection is a prize kind
 * in selectedPrize plus one matching detail field: a song id, artist id, coin amount or playlist
 * id. getWinningValues switches on the kind, resolves ids through GalmefenSettings lookups, and
 * reverses any text that isTextRTL flags, character by character. clear drops the selection but
 * keeps the counter and timestamps, so one instance can be reused for the next prize.
 */
package com.callavex.piano.features.luckyPiano.config;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrizeSummary implements Serializable {

    /**
     * Boxed, so it stays null when the key is absent from the JSON, while the primitive fields
     * below fall back to 0.
     */
    @SerializedName("initialPlayedSongsCount")
    Integer initialPlayedSongsCount;

    @SerializedName("lastPlayTime")
    long lastPlayTime;

    @SerializedName("lastRewardedPlayTime")
    long lastRewardedPlayTime;

    /**
     * The JSON key differs from the field name, so stored data must use the key exactly as written
     * for this field to be filled.
     */
    @SerializedName("selecteselectedArtistIddSongId")
    String selectedArtistId;

    @SerializedName("selectedCoinsAmount")
    int selectedCoinsAmount;

    @SerializedName("selectedPlaylistId")
    String selectedPlaylistId;

    @SerializedName("selectedPrize")
    String selectedPrize;

    @SerializedName("selectedSongId")
    String selectedSongId;

    public PrizeSummary(){}

    /**
     * Resets only the five selection fields and returns this for chaining;
     * initialPlayedSongsCount, lastPlayTime and lastRewardedPlayTime keep their values.
     */
    public PrizeSummary clear(){
        setSelectedPrize(null);
        setSelectedCoinsAmount(0);
        setSelectedPlaylistId(null);
        setSelectedSongId(null);
        setSelectedArtistId(null);
        return this;
    }

    public Integer getInitialPlayedSongsCount() {
        return initialPlayedSongsCount;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public long getLastRewardedPlayTime() {
        return lastRewardedPlayTime;
    }

    public String getSelectedArtistId() {
        return selectedArtistId;
    }

    public int getSelectedCoinsAmount() {
        return selectedCoinsAmount;
    }

    public String getSelectedPlaylistId() {
        return selectedPlaylistId;
    }

    public String getSelectedPrize() {
        return selectedPrize;
    }

    public String getSelectedSongId() {
        return selectedSongId;
    }

    /**
     * Returns only entry 0 of getWinningValues, the main label: a song title, artist id, coin
     * count or playlist name.
     */
    public String getWinningValue(){
        String[] winningValues = getWinningValues();
        if(GdxUtils.isTextRTL(winningValues[0])) {
            winningValues[0] = new StringBuilder(winningValues[0]).reverse().toString();
        }
        return winningValues[0];
    }

    /**
     * Entry 0 holds the main label and entry 1 holds the song artist or an empty string.
     * selectedPrize must be set, because a switch on a null String throws NullPointerException. A
     * kind that matches no case leaves both entries null.
     */
    public String[] getWinningValues() {
        String[] values = new String[2];
        switch (getSelectedPrize())
        {
            case "song":
                // The song id is resolved through the settings' song map, and the title and artist
                // are each reversed on their own when isTextRTL flags them.
                CatalogSongEntry song = GalmefenSettings.getInstance().getSongsByUid().get(getSelectedSongId());
                values[0] = song.getSongTitle();
                values[1] = song.getSongArtist();
                if(GdxUtils.isTextRTL(values[0])) {
                    values[0] = new StringBuilder(values[0]).reverse().toString();
                }
                if(GdxUtils.isTextRTL(values[1])) {
                    values[1] = new StringBuilder(values[1]).reverse().toString();
                }
                break;

            case "artist":
                values[0] = getSelectedArtistId();
                values[1] = "";
                if(GdxUtils.isTextRTL(values[0])) {
                    values[0] = new StringBuilder(values[0]).reverse().toString();
                }
                break;

            case "coins":
                // Coins need no lookup: the amount is printed as it is, so 250 becomes "250".
                values[0] = String.valueOf(getSelectedCoinsAmount());
                values[1] = "";
                break;

            case "playlist":
                // The two debug lines log the playlist id and its mapped name. The name then goes
                // through LuckyPianoGame.getLangString to produce the shown text.
                GalmefenLog.debug("PrizeSummary",getSelectedPlaylistId());
                GalmefenLog.debug("PrizeSummary",GalmefenSettings.getInstance().getSongbookEntriesNames().get(getSelectedPlaylistId()));
                values[0] = LuckyPianoGame.getLangString(GalmefenSettings.getInstance().getSongbookEntriesNames().get(getSelectedPlaylistId()));
                values[1] = "";
                if(GdxUtils.isTextRTL(values[0])) {
                    values[0] = new StringBuilder(values[0]).reverse().toString();
                }
                break;

            case "vip":
                values[0] = "N/A";
                values[1] = "";
                break;
        }

        return values;
    }

    public void setInitialPlayedSongsCount(Integer initialPlayedSongsCount) {
        this.initialPlayedSongsCount = initialPlayedSongsCount;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setLastRewardedPlayTime(long lastRewardedPlayTime) {
        this.lastRewardedPlayTime = lastRewardedPlayTime;
    }

    public void setSelectedArtistId(String selectedArtistId) {
        this.selectedArtistId = selectedArtistId;
    }

    public void setSelectedCoinsAmount(int selectedCoinsAmount) {
        this.selectedCoinsAmount = selectedCoinsAmount;
    }

    public void setSelectedPlaylistId(String selectedPlaylistId) {
        this.selectedPlaylistId = selectedPlaylistId;
    }

    public void setSelectedPrize(String selectedPrize) {
        this.selectedPrize = selectedPrize;
    }

    public void setSelectedSongId(String selectedSongId) {
        this.selectedSongId = selectedSongId;
    }
}
