/*
 * Tallies one play session's hits, timings, points and played length, then turns them into a coin
 * reward. The constructor picks hit-rate, timing and duration reward settings from the shared
 * settings instance by difficulty. getCoinsAmount later combines the hit and timing percentages
 * with the played length through those settings, or through the built-in constants when a setting
 * is null. setPlayedLength must be called before getCoinsAmount, because the length starts at zero
 * and only that setter changes it.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.PlayRewardItem;

public class PlayScore {
    /**
     * Fallback used when a reward item is null: one coin per 60 units of played length, capped at
     * 3 coins per category.
     */
    private static final int DEFAULT_INTERVAL = 60;
    private static final int DEFAULT_COINS_AWARD = 1;
    private static final int DEFAULT_COINS_LIMIT = 3;

    private int numberOfSuccessfulHits;
    private int numberOfMissedHits;
    private int numberOfSuccessfulTimings;
    private int numberOfFailedTimings;
    private int currentLength;
    private int totalScore;
    /**
     * These stay null for any level that reaches the switch's default branch, and the coin methods
     * then use the constants above.
     */
    PlayRewardItem hitRateReward = null;
    PlayRewardItem timingReward = null;
    PlayRewardItem durationReward = null;
    private DifficultyLevel level;

    public PlayScore(DifficultyLevel level) {
        // A null level becomes INTERMEDIATE, so the switch below never runs on null.
        if (level == null)
            this.level = DifficultyLevel.INTERMEDIATE;
        else
            this.level = level;

        switch (this.level) {
            case BEGINNER:
                hitRateReward = GalmefenSettings.getInstance().getEasyHitRateReward();
                timingReward = GalmefenSettings.getInstance().getEasyTimingReward();
                durationReward = GalmefenSettings.getInstance().getEasyDurationReward();
                break;
            case INTERMEDIATE:
                hitRateReward = GalmefenSettings.getInstance().getMediumHitRateReward();
                timingReward = GalmefenSettings.getInstance().getMediumTimingReward();
                durationReward = GalmefenSettings.getInstance().getMediumDurationReward();
                break;
            case ADVANCED:
                hitRateReward = GalmefenSettings.getInstance().getHardHitRateReward();
                timingReward = GalmefenSettings.getInstance().getHardTimingReward();
                durationReward = GalmefenSettings.getInstance().getHardDurationReward();
                break;
            // KEYBOARD reuses the medium reward settings.
            case KEYBOARD:
                hitRateReward = GalmefenSettings.getInstance().getMediumHitRateReward();
                timingReward = GalmefenSettings.getInstance().getMediumTimingReward();
                durationReward = GalmefenSettings.getInstance().getMediumDurationReward();
                break;
            default:
                break;
        }
    }

    /**
     * With numOfMisses of 1 or more, both rates are 0 and the length is 0, so getCoinsAmount skips
     * the short-play award and takes the formula branch.
     */
    public static PlayScore fakeScore(DifficultyLevel level, int numOfMisses) {
        PlayScore score = new PlayScore(level);
        for (int i = 0; i < numOfMisses; i++) {
            score.addMissedHit();
            score.addFailedTiming();
        }
        score.setPlayedLength(0);
        return score;
    }

    public void addFailedTiming() {
        numberOfFailedTimings++;
    }

    public void addMissedHit() {
        numberOfMissedHits++;
    }

    public PlayScore addScore(int append) {
        totalScore += append;
        return this;
    }

    public void addSuccessfulHit() {
        numberOfSuccessfulHits++;
    }

    public void addSuccessfulTiming() {
        numberOfSuccessfulTimings++;
    }


    /**
     * A short play (length under 60) with both rates above 55 earns exactly one coin, whatever the
     * settings say. Otherwise the three capped category amounts are summed and then truncated.
     * With default settings, a length of 120, a hit rate of 80 and a timing rate of 50 give 1.6 +
     * 1.0 + 2.0 = 4.6, returned as 4.
     */
    public int getCoinsAmount() {
        if (currentLength < DEFAULT_INTERVAL && getHitRate() > 55 && getTimingRate() > 55) {
            return DEFAULT_COINS_AWARD;
        } else
        {
            float hitRate = getHitRateCoins(hitRateReward);
            float timingRate = getTimingCoins(timingReward);
            float duration = getDurationCoins(durationReward);
            return (int)(hitRate + timingRate + duration);
        }
    }

    private float getHitRateCoins(PlayRewardItem hitRateReward) {
        if (hitRateReward == null) {
            // The result is the length in intervals, times coins per interval, scaled by the hit
            // percentage. The whole expression is float, so getHitRate()/100 is not truncated.
            float hitRateCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD * getHitRate()/100;
            return (hitRateCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : hitRateCoins;
        }
        float hitRateCoins = (currentLength / (float)hitRateReward.getInterval()) * hitRateReward.getCoinsEarned() * getHitRate()/100;

        // The amount is capped at the setting's limit, so the result is the smaller of the two.
        return (hitRateCoins > hitRateReward.getLimit()) ? hitRateReward.getLimit() : hitRateCoins;
    }

    private float getTimingCoins(PlayRewardItem timingReward) {
        if (timingReward == null) {
            float timingCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD * getTimingRate()/100;
            return (timingCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : timingCoins;
        }
        float timingCoins = (currentLength / (float)timingReward.getInterval()) * timingReward.getCoinsEarned() * getTimingRate()/100;

        return (timingCoins > timingReward.getLimit()) ? timingReward.getLimit() : timingCoins;
    }

    private float getDurationCoins(PlayRewardItem durationReward)
    {
        if (durationReward == null){
            float durationCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD;
            return (durationCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : durationCoins;
        }
        // Duration coins ignore both rates. With default settings, a length of 300 gives 5, which
        // is capped to 3.
        float durationCoins = (currentLength / (float)durationReward.getInterval()) * durationReward.getCoinsEarned();

        return (durationCoins > durationReward.getLimit()) ? durationReward.getLimit() : durationCoins;
    }

    public int getHitRate() {
        // The percentage is truncated toward zero: 2 hits and 1 miss give 66. With nothing
        // recorded, 0/0 is NaN and the int cast yields 0.
        return (int) (((float) numberOfSuccessfulHits / ((float) numberOfMissedHits + (float) numberOfSuccessfulHits)) * 100F);
    }

    public int getScore() {
        return totalScore;
    }

    public int getTimingRate() {
        return (int) (((float) numberOfSuccessfulTimings / ((float) numberOfFailedTimings + (float) numberOfSuccessfulTimings)) * 100F);
    }

    public void reduceScore(int reduce) {
        totalScore -= reduce;
    }

    public void setPlayedLength(int currentLength) {
        this.currentLength = currentLength;
    }
}
