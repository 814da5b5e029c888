/*
 * Serializable, Gson-mapped settings for one popup. It holds the popup name, which PopupLogic
 * uppercases and matches to a PopupType, a showing cap, a minimum interval in seconds between
 * showings, and a minimum app run count. A missing key leaves its int at 0 when Gson builds the
 * object through the no-argument constructor.
 */
package com.callavex.piano.features.popups;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupConfigDetails implements Serializable {

    @SerializedName("popup")
    private String popup;

    /**
     * -1 means unlimited in PopupLogic. Any other value is compared with the popup's stored run
     * count.
     */
    @SerializedName("cap")
    private int cap;

    /**
     * Seconds. PopupLogic adds it to the last run time and compares the sum with the current epoch
     * seconds.
     */
    @SerializedName("interval")
    private int interval;

    /**
     * Only checked in the SONGBOOK context. The popup needs strictly more app runs than this
     * value.
     */
    @SerializedName("minRunCount")
    private int minRunCount;

    public PopupConfigDetails() {
    }

    public int getCap() {
        return cap;
    }

    public int getInterval() {
        return interval;
    }

    public int getMinRunCount() {
        return minRunCount;
    }

    public String getPopup() {
        return popup;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinRunCount(int minRunCount) {
        this.minRunCount = minRunCount;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public PopupConfigDetails(String popup, int cap, int interval, int minRunCount) {
        this.popup = popup;
        this.cap = cap;
        this.interval = interval;
        this.minRunCount = minRunCount;
    }
}
