/*
 * Root settings for lucky-piano prizes, filled from JSON by Gson through the @SerializedName keys.
 * prizeAvailable gates the feature, prizesWeights weights the prize kinds and coinsPrizes lists
 * the coin prizes. Indication settings nest in PrizesAvailabilityIndicationConfig and song-prize
 * filters nest in SongPrizesConfig. withDefaults builds a fallback in which prizes are
 * unavailable.
 */
package com.callavex.piano.features.luckyPiano.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class PrizesConfig implements Serializable {

    @SerializedName("allowNoKeyboardSongs")
    boolean allowNoKeyboardSongs;
    @SerializedName("allowVIPSongs")
    boolean allowVIPSongs;
    /**
     * Float values keyed by string; this class stores and returns the map as given, without
     * checking keys or values.
     */
    @SerializedName("coinsPrizes")
    Map<String, Float> coinsPrizes;
    @SerializedName("luckyPianoEarlyUnlockAvailable")
    boolean luckyPianoEarlyUnlockAvailable;
    /**
     * The JSON key is spelled differently from the field name, so incoming data must use the key
     * exactly as written.
     */
    @SerializedName("minTimeBetweenUnlockPrizeRewrdedAds")
    int minTimeBetweenUnlockPrizeRewardedAds;
    @SerializedName("prizeAvailable")
    boolean prizeAvailable;
    @SerializedName("prizeAvailableIndication")
    PrizesAvailabilityIndicationConfig prizeAvailableIndication;
    @SerializedName("prizePeriod")
    int prizePeriod;
    /**
     * A float weight per string key; nothing here normalises the weights or requires them to sum
     * to any total.
     */
    @SerializedName("prizesWeights")
    Map<String, Float> prizesWeights;
    @SerializedName("songPrizes")
    SongPrizesConfig songPrizes;

    public PrizesConfig(){}

    /**
     * Only prizeAvailable is set explicitly, to false, which is already the boolean default. Every
     * other field keeps its Java default: both maps and both nested configs are null, and the ints
     * are 0. Reading any of them from this instance therefore yields null or 0.
     */
    public static PrizesConfig withDefaults(){

        PrizesConfig defaultConfig =  new PrizesConfig();
        defaultConfig.setPrizeAvailable(false);

        return defaultConfig;
    }

    public Map<String, Float> getCoinsPrizes() {
        return coinsPrizes;
    }

    public int getMinTimeBetweenUnlockPrizeRewardedAds() {
        return minTimeBetweenUnlockPrizeRewardedAds;
    }

    public PrizesAvailabilityIndicationConfig getPrizeAvailableIndication() {
        return prizeAvailableIndication;
    }

    public int getPrizePeriod() {
        return prizePeriod;
    }

    public Map<String, Float> getPrizesWeights() {
        return prizesWeights;
    }

    public SongPrizesConfig getSongPrizes() {
        return songPrizes;
    }

    public boolean isAllowNoKeyboardSongs() {
        return allowNoKeyboardSongs;
    }

    public boolean isAllowVIPSongs() {
        return allowVIPSongs;
    }

    public boolean isLuckyPianoEarlyUnlockAvailable() {
        return luckyPianoEarlyUnlockAvailable;
    }

    public boolean isPrizeAvailable() {
        return prizeAvailable;
    }

    public void setAllowNoKeyboardSongs(boolean allowNoKeyboardSongs) {
        this.allowNoKeyboardSongs = allowNoKeyboardSongs;
    }

    public void setAllowVIPSongs(boolean allowVIPSongs) {
        this.allowVIPSongs = allowVIPSongs;
    }

    public void setCoinsPrizes(Map<String, Float> coinsPrizes) {
        this.coinsPrizes = coinsPrizes;
    }

    public void setLuckyPianoEarlyUnlockAvailable(boolean luckyPianoEarlyUnlockAvailable) {
        this.luckyPianoEarlyUnlockAvailable = luckyPianoEarlyUnlockAvailable;
    }

    public void setMinTimeBetweenUnlockPrizeRewardedAds(int minTimeBetweenUnlockPrizeRewardedAds) {
        this.minTimeBetweenUnlockPrizeRewardedAds = minTimeBetweenUnlockPrizeRewardedAds;
    }

    public void setPrizeAvailable(boolean prizeAvailable) {
        this.prizeAvailable = prizeAvailable;
    }

    public void setPrizeAvailableIndication(PrizesAvailabilityIndicationConfig prizeAvailableIndication) {
        this.prizeAvailableIndication = prizeAvailableIndication;
    }

    public void setPrizePeriod(int prizePeriod) {
        this.prizePeriod = prizePeriod;
    }

    public void setPrizesWeights(Map<String, Float> prizesWeights) {
        this.prizesWeights = prizesWeights;
    }

    public void setSongPrizes(SongPrizesConfig songPrizes) {
        this.songPrizes = songPrizes;
    }
}
