/*
 * Holds one user's play record for one song: song uid, overall and per-difficulty best scores,
 * play dates as epoch milliseconds, a payment type code and a play count, with Gson names matching
 * the Parse column keys declared here. The per-difficulty setters keep only the larger score,
 * while setHighScore overwrites. Equality and hashing use only songId, so a set holds at most one
 * entry per song. isVisible decides whether the entry is shown using the catalog in
 * GalmefenSettings and the feature controllers, and updateSong hands the entry to MySongs for an
 * asynchronous save.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MySongEntry {

    /**
     * Parse class name that MySongs and SaveMySongCallable query and write.
     */
    public static final String TABLE_NAME = "MySong";
    public static final String PAYMENT_TYPE_KEY = "paymentType";
    public static final String SONG_ID_KEY = "songId";
    public static final String HIGHEST_SCORE_KEY = "highestScore";
    public static final String HIGHEST_SCORE_KEY_BEGINNER = "highestScoreBeginner";
    public static final String HIGHEST_SCORE_KEY_INTERMEDIATE = "highestScoreIntermediate";
    public static final String HIGHEST_SCORE_KEY_ADVANCED = "highestScoreAdvanced";
    public static final String HIGHEST_SCORE_KEY_KEYBOARD = "highestScoreKeyboard";
    public static final String LAST_PLAY_DATE_KEY = "lastPlayDate";
    public static final String FIRST_PLAY_DATE_KEY = "firstPlayDate";
    public static final String PLAY_COUNT_KEY = "playCount";
    @SerializedName("objectId")
    String objectId;
    /**
     * song (identified by uid)
     */
    @SerializedName("songId")
    String songId;
    @SerializedName("highestScore")
    int highestScore;
    @SerializedName("highestScoreBeginner")
    int beginnerHighestScore;
    @SerializedName("highestScoreIntermediate")
    int intermidateHighestScore;
    @SerializedName("highestScoreAdvanced")
    int advancedHighestScore;
    @SerializedName("highestScoreKeyboard")
    int keyboardHighestScore;
    /**
     * Epoch milliseconds; 0 until set, which getLastPlayDate turns into the epoch start.
     */
    @SerializedName("lastPlayDate")
    private long lastPlayDate;
    @SerializedName("firstPlayDate")
    private long firstPlayDate;
    /**
     * Boxed so it can stay null when no type was set, in which case getPaymentType returns null;
     * holds PaymentType.getValue codes.
     */
    @SerializedName("paymentType")
    Integer paymentType;
    @SerializedName("playCount")
    int playCount;

    /**
     * Used by the Builder to set the timestamp from a long, while the instance setter below takes
     * a Date.
     */
    public static void setLastPlayDate(MySongEntry entry, long lastPlayDate) {
        entry.lastPlayDate = lastPlayDate;
    }

    /**
     * Entries are equal when their songIds match, with two null ids counting as equal; scores,
     * dates and payment are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MySongEntry other = (MySongEntry) obj;
        if (songId == null) {
            if (other.songId != null) return false;
        } else if (!songId.equals(other.songId)) return false;
        return true;
    }

    public int getAdvancedHighestScore() {
        return advancedHighestScore;
    }

    public int getBeginnerHighestScore() {
        return beginnerHighestScore;
    }

    public int getHighscore() {
        return highestScore;
    }

    public int getIntermidateHighestScore() {
        return intermidateHighestScore;
    }

    public int getKeyboardHighestScore() {
        return keyboardHighestScore;
    }

    public Date getLastPlayDate() {
        return new Date(lastPlayDate);
    }

    /**
     * Returns null both when unset and when the stored code matches no PaymentType, because
     * fromValue returns null for unknown codes.
     */
    public PaymentType getPaymentType() {
        if (paymentType == null) {
            return null;
        }
        return PaymentType.fromValue(paymentType);
    }

    public String getUID() {
        return songId;
    }

    /**
     * With songId "abc" the result is 31 * 1 + "abc".hashCode(); a null id gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((songId == null) ? 0 : songId.hashCode());
        return result;
    }

    /**
     * The tutorial uid, compared ignoring case, is always visible, even without a catalog entry.
     * Any other song must be in the catalog, have a nonzero price, not be free today, be accepted
     * by the play-for-ads controller, and not have been given as a lucky-piano prize.
     */
    public boolean isVisible() {
        GalmefenSettings settings = GalmefenSettings.getInstance();
        CatalogSongEntry song = settings.getSongsByUid().get(getUID());

        if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(getUID())) {
            return true;
        }
        return song != null && song.getPrice() != 0 && !song.isFreeToday() && GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().shouldAddToMySongs(song)
                && !GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isSongGivenAsPrize(song);
    }

    /**
     * Keeps the larger of the stored and new score, so a lower score never replaces a best: stored
     * 800 and new 500 keeps 800. The other three per-difficulty setters work the same way.
     */
    public void setAdvancedHighestScore(int advancedHighestScore) {
        this.advancedHighestScore = Math.max(advancedHighestScore, this.advancedHighestScore);
    }

    public void setBeginnerHighestScore(int beginnerHighestScore) {
        this.beginnerHighestScore = Math.max(beginnerHighestScore, this.beginnerHighestScore);
    }

    /**
     * Unlike the per-difficulty setters, this overwrites the overall best even with a lower value;
     * the Builder uses it to load a stored value as it is.
     */
    public void setHighScore(int highScore) {
        highestScore = highScore;
    }

    public void setIntermidateHighestScore(int intermidateHighestScore) {
        this.intermidateHighestScore = Math.max(intermidateHighestScore, this.intermidateHighestScore);
    }

    public void setKeyboardHighestScore(int keyboardHighestScore) {
        this.keyboardHighestScore = Math.max(keyboardHighestScore, this.keyboardHighestScore);
    }

    /**
     * date must be non-null, since getTime is called on it.
     */
    public MySongEntry setLastPlayDate(Date date) {
        lastPlayDate = date.getTime();
        return this;
    }

    /**
     * paymentType must be non-null, since getValue is called on it.
     */
    public MySongEntry setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType.getValue();
        return this;
    }

    /**
     * A null level counts as INTERMEDIATE. For example, level null with score 900, stored
     * intermediate 700 and stored overall 950 gives intermediate 900 and overall 950.
     */
    public MySongEntry setScore(DifficultyLevel level, int score) {
        level = level == null ? DifficultyLevel.INTERMEDIATE : level;
        switch (level) {
            case BEGINNER:
                setBeginnerHighestScore(score);
                break;
            case INTERMEDIATE:
                setIntermidateHighestScore(score);
                break;
            case ADVANCED:
                setAdvancedHighestScore(score);
                break;
            case KEYBOARD:
                setKeyboardHighestScore(score);
                break;
        }
        // Note: we always update global high score!
        highestScore = Math.max(score, highestScore);
        return this;

    }

    /**
     * Returns at once; the save runs on the application executor through
     * MySongs.updateMySongAsync.
     */
    public void updateSong() {
        MySongs.updateMySongAsync(this);
    }

    /**
     * Every setter writes into one shared instance, and create returns that instance itself, so
     * further Builder calls also change an entry already returned.
     */
    public static class Builder {

        private final MySongEntry songEntry = new MySongEntry();

        public Builder(String songUid) {
            songEntry.songId = songUid;
        }

        public MySongEntry create() {
            return songEntry;
        }

        public Builder setAdvancedHighestScore(int advancedHighestScore) {
            songEntry.setAdvancedHighestScore(advancedHighestScore);
            return this;
        }

        public Builder setBeginnerHighestScore(int beginnerHighestScore) {
            songEntry.setBeginnerHighestScore(beginnerHighestScore);
            return this;
        }

        public Builder setHighestScore(int highestScore) {
            songEntry.setHighScore(highestScore);
            return this;
        }

        public Builder setIntermidateHighestScore(int intermidateHighestScore) {
            songEntry.setIntermidateHighestScore(intermidateHighestScore);
            return this;
        }

        public Builder setKeyboardHighestScore(int keyboardHighestScore) {
            songEntry.setKeyboardHighestScore(keyboardHighestScore);
            return this;
        }

        /**
         * date must be non-null, since getTime is called on it.
         */
        public Builder setLastplayDate(Date date) {
            MySongEntry.setLastPlayDate(songEntry, date.getTime());
            return this;
        }

        /**
         * paymentType must be non-null, since getValue is called on it.
         */
        public Builder setPaymentType(PaymentType paymentType) {
            songEntry.paymentType = paymentType.getValue();
            return this;
        }

        public Builder setScore(DifficultyLevel level, int score) {
            songEntry.setScore(level, score);
            return this;
        }
    }

}
