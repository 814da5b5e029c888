/*
 * Holds one play reward that Gson reads from the JSON keys on its fields. Its difficulty and
 * reward type come from words in the name rather than from stored fields.
 */
package com.callavex.piano.wrappers;

import com.callavex.piano.DifficultyLevel;
import com.google.gson.annotations.SerializedName;

public class PlayRewardItem {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("coinsEarned")
    private int coinsEarned;

    @SerializedName("singleUse")
    private boolean singleUse;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("interval")
    private int interval;

    @SerializedName("limit")
    private int limit;

    public int getCoinsEarned() {
        return coinsEarned;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * The match ignores case and runs in order: a name containing easy gives BEGINNER, else medium
     * gives INTERMEDIATE, else ADVANCED. For example, Easy Timing gives BEGINNER. A null name
     * throws.
     */
    public DifficultyLevel getLevel() {
        if (name.toLowerCase().contains("easy")) {
            return DifficultyLevel.BEGINNER;
        }
        if (name.toLowerCase().contains("medium")) {
            return DifficultyLevel.INTERMEDIATE;
        }
        return DifficultyLevel.ADVANCED;
    }

    public int getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the same scheme: duration wins over timing, and anything else is HITRATE, so Easy
     * Timing gives TIMING.
     */
    public PlayRewardItemType getRewardItemType() {
        if (name.toLowerCase().contains("duration")) {
            return PlayRewardItemType.DURATION;
        }
        if (name.toLowerCase().contains("timing")) {
            return PlayRewardItemType.TIMING;
        }
        return PlayRewardItemType.HITRATE;
    }

    public boolean isSingleUse() {
        return singleUse;
    }
}
