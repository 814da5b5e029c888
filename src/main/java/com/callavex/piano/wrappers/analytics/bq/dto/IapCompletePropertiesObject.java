/*
 * Properties for a completed in-app purchase: a results count that defaults to 0, plus the
 * purchased item id.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

import com.google.gson.annotations.SerializedName;

public class IapCompletePropertiesObject extends BasePropertiesObject {
    @SerializedName("results")
    public Integer results = 0;
    @SerializedName("iapItemID")
    public String iapItemID;
}
