/*
 * Properties for a song error event, adding an error code to the base set.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

import com.google.gson.annotations.SerializedName;

public class SongErrorPropertiesObject extends BasePropertiesObject {
    @SerializedName("errorCode")
    public Integer errorCode;
}
