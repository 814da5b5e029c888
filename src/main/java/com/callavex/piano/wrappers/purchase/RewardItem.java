/*
 * Describes a reward that Gson fills from JSON fields mapped through SerializedName. The getters
 * return an empty string for a missing name or id, and the item type string is mapped to the
 * RewardItemType enum on request.
 */
package com.callavex.piano.wrappers.purchase;

import com.callavex.piano.utils.GalmefenLog;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Defines a reward item
 */
public class RewardItem{

    private static final String TAG = "RewardItem";

    @SerializedName("name")
    protected String name;

    @SerializedName("coinsEarned")
    protected Integer coinsEarned;

    @SerializedName("id")
    protected String id;

    @SerializedName("singleUse")
    protected boolean singleUse;

    @SerializedName("itemType")
    protected String itemType;
    
   

    public enum RewardItemType {
        SHARESONG,
        FBCONNECT,
        INITIALBALANCE,
        EMAILVERIFICATION,
        NEWVERSION,
        SING
    }

    /**
     * The count is a boxed Integer, so it stays null when the JSON has no "coinsEarned" field.
     */
    public Integer getCointsCount() {
        return coinsEarned;
    }

    public String getId() {
        return id != null ? id : "";
    }

    public RewardItemType getItemType() {
        RewardItemType rewardItemType = null;
        try {
            // The type is upper-cased with Locale.US, so "shareSong" maps to SHARESONG. An unknown
            // or null type is logged and null is returned.
            rewardItemType = RewardItemType.valueOf(itemType.toUpperCase(Locale.US));
        } catch (Exception e) {
            GalmefenLog.error(TAG, "Undefined item type: " + itemType);
        }
        return rewardItemType;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public boolean isSingleUse() {
        return singleUse;
    }

    @Override
    public String toString() {
        return "FacebookItem [name=" + name + ", coinsEarned=" + coinsEarned + ", id=" + id
                + ", singleUse=" + singleUse + ", actionType="
                + getItemType() + "]";
    }

}
