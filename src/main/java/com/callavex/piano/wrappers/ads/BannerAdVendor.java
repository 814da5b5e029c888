/*
 * Gson-mapped pair of a banner vendor name and its cap, Serializable so it can be stored or passed
 * as a whole. The no-argument constructor and setters support deserialization. cap is an Integer,
 * so it is null when the field is absent.
 */
package com.callavex.piano.wrappers.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerAdVendor implements Serializable {
    public String getVendor() {
        return vendor;
    }

    @SerializedName("vendor")
    String vendor;

    public void setCap(Integer cap) {
        this.cap = cap;
    }

    @SerializedName("cap")
    Integer cap;

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public BannerAdVendor() {
    }

    public BannerAdVendor(String vendor, Integer cap) {
        this.vendor = vendor;
        this.cap = cap;
    }

    public Integer getCap() {
        return cap;
    }
}
