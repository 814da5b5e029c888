/*
 * Gson-mapped pair of a vendor name ("vendor") and a cap ("cap"). Cap is an Integer, so it stays
 * null when the key is missing. The no-argument constructor lets Gson build an instance before
 * filling the fields.
 */
package com.callavex.piano.features.playForAds.providers;

import com.google.gson.annotations.SerializedName;

public class PlayForAdVendorWrapper {

    @SerializedName("vendor")
    String vendor;

    @SerializedName("cap")
    Integer cap;

    public PlayForAdVendorWrapper() {
    }

    public Integer getCap() {
        return cap;
    }

    public String getVendor() {
        return vendor;
    }

    public void setCap(Integer cap) {
        this.cap = cap;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public PlayForAdVendorWrapper(String vendor, Integer cap) {
        this.vendor = vendor;
        this.cap = cap;
    }

}
