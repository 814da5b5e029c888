package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Canvas;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;
import com.callavex.piano.wrappers.PlayRewardItem;

/**
 * Draws the running score at a fixed point and owns the score object for one play, which is
 * replaced on reset.
 */
public class ScoreView {

    private float xPosition, yPosition;
    private GameViewInterface gameViewInterface;
    private PlayScore score;

    public ScoreView(GameViewInterface gameViewInterface, float xPosition, float yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.gameViewInterface = gameViewInterface;
        score = new PlayScore(gameViewInterface.getDifficultyLevel());
    }

    /**
     * Register a missed hit.
     */
    public void addMissedHit() {
        // A miss counts against both the hit rate and the timing rate.
        score.addFailedTiming();
        score.addMissedHit();
    }

    /**
     * Add the given value to the score object.
     * @param points The points to add.
     */
    public void addScore(int points) {
        score.addScore(points);
    }

    /**
     * Register a hit on the screen and calculate the score
     */
    public void addSuccessfulHit(float hitX, float hitY) {
        // register hit at the given position
        if (Math.abs(gameViewInterface.getTargetPosition() - hitY)
                < (gameViewInterface.getGameViewHeight() * 0.1)) {
            // A hit is well timed if it lands within 10% of the view height from the target line,
            // for example within 100 px on a 1000 px view.
            score.addSuccessfulTiming();
        } else {
            score.addFailedTiming();
        }
        // Every call counts as a hit, whether or not the timing was good.
        score.addSuccessfulHit();
    }

    /**
     * Draw the score at the view's position.
     * @param canvas The canvas to draw on.
     */
    public void draw(Canvas canvas) {
        canvas.drawText(String.valueOf(score.getScore()), xPosition, yPosition,
                GameView.scorePaint);
    }

    /**
     * Get the score object with the given played length set.
     * @return The score object that the user acquired.
     */
    public PlayScore getScore(int playedLength) {
        // The played length is only set here, so coin amounts depend on calling this before
        // getCoinsAmount.
        score.setPlayedLength(playedLength);
        return score;
    }

    /**
     * Reset the score.
     */
    public void reset() {
        // The new object takes the level in effect at the time of the reset.
        score = new PlayScore(gameViewInterface.getDifficultyLevel());
    }

    /**
     * This nested PlayScore is the one ScoreView uses; it reads the rewards each time coins are
     * computed, not at construction.
     */
    public static class PlayScore {

        private static final int DEFAULT_INTERVAL = 60;
        private static final int DEFAULT_COINS_AWARD = 1; // coins are being awarded every default interval
        private static final int DEFAULT_COINS_LIMIT = 3; // shows the maximum number of coins
        private int numberOfSuccessfulHits;
        private int numberOfMissedHits;
        private int numberOfSuccessfulTimings;
        private int numberOfFailedTimings;
        private int currentLength;

        private int totalScore;
        private DifficultyLevel level;

        public PlayScore(DifficultyLevel level) {
            // The level is stored as given, and getCoinsAmount switches on it, so a null level
            // throws a NullPointerException there.
            this.level = level;
        }

        private float getDurationCoins(PlayRewardItem durationReward)
        {
            if (durationReward == null){
                float durationCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD;
                return (durationCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : durationCoins;
            }
            float durationCoins = (currentLength / (float)durationReward.getInterval()) * durationReward.getCoinsEarned();

            return (durationCoins > durationReward.getLimit()) ? durationReward.getLimit() : durationCoins;
        }

        private float getHitRateCoins(PlayRewardItem hitRateReward)
        {
            if (hitRateReward == null){
                float hitRateCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD * getHitRate()/100;
                return (hitRateCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : hitRateCoins;
            }
            float hitRateCoins = (currentLength / (float)hitRateReward.getInterval()) * hitRateReward.getCoinsEarned() * getHitRate()/100;

            return (hitRateCoins > hitRateReward.getLimit()) ? hitRateReward.getLimit() : hitRateCoins;
        }

        private float getTimingCoins(PlayRewardItem timingReward)
        {
            if (timingReward == null){
                float timingCoins = (currentLength / (float)DEFAULT_INTERVAL) * DEFAULT_COINS_AWARD * getTimingRate()/100;
                return (timingCoins > DEFAULT_COINS_LIMIT) ? DEFAULT_COINS_LIMIT : timingCoins;
            }
            float timingCoins = (currentLength / (float)timingReward.getInterval()) * timingReward.getCoinsEarned() * getTimingRate()/100;

            return (timingCoins > timingReward.getLimit()) ? timingReward.getLimit() : timingCoins;
        }

        /**
         * Register a failed key timing
         */
        public void addFailedTiming() {
            numberOfFailedTimings++;
        }

        /**
         * Register a missed hit.
         */
        public void addMissedHit() {
            numberOfMissedHits++;
        }

        /**
         * Increase the score by the given input.
         * @param append The value to increase the score with.
         */
        public void addScore(int append) {
            this.totalScore += append;
        }

        /**
         * Register a successful hit on the screen.
         */
        public void addSuccessfulHit() {
            numberOfSuccessfulHits++;
        }

        /**
         * Register a successful timing of a key hit.
         */
        public void addSuccessfulTiming() {
            numberOfSuccessfulTimings++;
        }

        /**
         * Get the amount of coins that should be rewarded.
         * The coins amount is 1 if the played length is below
         * the default interval and both the hit rate and the
         * timing rate are over 55%.
         * @return The amount of coins that should be rewarded.
         */
        public int getCoinsAmount() {
            PlayRewardItem hitRate = null;
            PlayRewardItem timingRate = null;
            PlayRewardItem duration = null;
            // KEYBOARD and any other unlisted level leave all three null, so the default interval,
            // award and cap are used.
            switch (level)
            {
                case BEGINNER:
                    hitRate = GalmefenSettings.getInstance().getEasyHitRateReward();
                    timingRate = GalmefenSettings.getInstance().getEasyTimingReward();
                    duration = GalmefenSettings.getInstance().getEasyDurationReward();
                    break;
                case INTERMEDIATE:
                    hitRate = GalmefenSettings.getInstance().getMediumHitRateReward();
                    timingRate = GalmefenSettings.getInstance().getMediumTimingReward();
                    duration = GalmefenSettings.getInstance().getMediumDurationReward();
                    break;
                case ADVANCED:
                    hitRate = GalmefenSettings.getInstance().getHardHitRateReward();
                    timingRate = GalmefenSettings.getInstance().getHardTimingReward();
                    duration = GalmefenSettings.getInstance().getHardDurationReward();
                    break;
            }
            // The short-play shortcut gives one coin without checking the reward settings.
            if (currentLength < DEFAULT_INTERVAL && getHitRate() > 55 && getTimingRate() > 55) {
                return DEFAULT_COINS_AWARD;
            } else
            {
                float hitRateCoins = getHitRateCoins(hitRate);
                    float timingRateCoins = getTimingCoins(timingRate);
                    float durationCoins = getDurationCoins(duration);
                // Each part is capped on its own; truncation happens only on the sum, so 0.6 + 0.6
                // + 0.9 gives 2.
                return (int)(hitRateCoins + timingRateCoins + durationCoins);
            }
        }

        /**
         * Get the hit rate - the number of notes hit out of all notes.
         * @return The hit rate in percentage.
         */
        public int getHitRate() {
            // With nothing counted yet, the NaN from 0/0 casts to 0.
            return (int) (((float) numberOfSuccessfulHits / (((float) numberOfMissedHits + (float) numberOfSuccessfulHits))) * 100F);
        }

        /**
         * Get the number score of not degraded points.
         * @return The score.
         */
        public int getScore() {
            return totalScore;
        }

        /**
         * Get the timing rate - the number of successful timings relative
         * to all timings (successful and failed).
         * @return The timing rate in percentage.
         */
        public int getTimingRate() {
            return (int) (((float) numberOfSuccessfulTimings / (((float) numberOfFailedTimings + (float) numberOfSuccessfulTimings))) * 100F);
        }

        /**
         * Reduced the given value from the score.
         * @param reduce The amount to reduce.
         */
        public void reduceScore(int reduce) {
            this.totalScore -= reduce;
        }

        public void setPlayedLength(int currentLength) {this.currentLength = currentLength;}
    }
}
