/*
 * Properties for a song-end event: play time, completed percentage and a preview flag, added on
 * top of the base set.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

import com.google.gson.annotations.SerializedName;

public class SongEndPropertiesObject extends BasePropertiesObject {

    @SerializedName("playTime")
    public Long playTime;

    @SerializedName("completedPercentage")
    public long completedPercentage;

    @SerializedName("isPreview")
    public boolean isPreview;

}
