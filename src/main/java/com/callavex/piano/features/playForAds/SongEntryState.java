/*
 * Holds one song's play-for-ads counters, which the controller stores as JSON under the song's
 * UID. The remaining plays count down with each ad play, and once they reach zero a timestamp
 * barrier in server-adjusted milliseconds marks when playing is allowed again.
 */
package com.callavex.piano.features.playForAds;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DateUtils;

import java.io.Serializable;

public class SongEntryState implements Serializable {
    private int currentRemainingPlays;
    private int totalPlays;
    private long playTimestampBarrier;

    /**
     * Gson can build instances through this constructor; fields absent from the stored JSON then
     * stay at 0.
     */
    public SongEntryState() {
    }

    public SongEntryState(int currentRemainingPlays, int totalPlays, long playTimestampBarrier) {
        this.currentRemainingPlays = currentRemainingPlays;
        this.totalPlays = totalPlays;
        this.playTimestampBarrier = playTimestampBarrier;
    }

    public int getCurrentRemainingPlays() {
        return currentRemainingPlays;
    }

    public long getPlayTimestampBarrier() {
        return playTimestampBarrier;
    }

    public int getTotalPlays() {
        return totalPlays;
    }

    /**
     * Expects the caller to save the state afterwards, since this only changes the fields in
     * memory. With a cap of 3, the third call leaves 0 plays and sets the barrier to now plus the
     * configured wait time, which is read in seconds and converted to milliseconds. A call made
     * once the barrier has passed takes the count to -1, clamps it back to 0 and moves the barrier
     * forward again, so the song gets one play per wait period.
     */
    public void playedForAd() {
        this.setCurrentRemainingPlays(getCurrentRemainingPlays() - 1);
        this.setTotalPlays(getTotalPlays() + 1);

        if (getCurrentRemainingPlays() < 1) {
            this.setCurrentRemainingPlays(0);
            long offset = GalmefenSettings.getInstance().getPlayForAdsWaitTime() * 1000;
            this.setPlayTimestampBarrier(DateUtils.getServerAdjustedTimeInMillis() + offset);
        }
    }

    public void setCurrentRemainingPlays(int currentRemainingPlays) {
        this.currentRemainingPlays = currentRemainingPlays;
    }

    public void setPlayTimestampBarrier(long playTimestampBarrier) {
        this.playTimestampBarrier = playTimestampBarrier;
    }

    public void setTotalPlays(int totalPlays) {
        this.totalPlays = totalPlays;
    }

    @Override
    public String toString() {
        return "SongEntryState{" +
                "currentRemainingPlays=" + currentRemainingPlays +
                ", totalPlays=" + totalPlays +
                ", playTimestampBarrier=" + playTimestampBarrier +
                '}';
    }
}
