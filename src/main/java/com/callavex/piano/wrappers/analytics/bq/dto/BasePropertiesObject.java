/*
 * Holds the common properties attached to analytics events as a Gson-mapped bean. Subclasses
 * extend it with event-specific fields, and PropertiesSerializer turns any of them into JSON. Each
 * JSON key is spelled exactly like its field. That serializer's Gson is built without null
 * serialization, so boxed fields left null are left out of the output. Primitive fields and fields
 * with a default value always appear.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A plain constructor with no arguments, so callers create an instance and then fill the public
 * fields directly.
 */
public class BasePropertiesObject {
    public BasePropertiesObject() {
    }

    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("osVersion")
    public String osVersion;
    @SerializedName("appLaunchCount")
    public Integer appLaunchCount;
    @SerializedName("userRunCount")
    public Integer userRunCount;
    @SerializedName("installDate")
    public Long installDate;
    /**
     * The JSON key is spelled diffucultyLevel, the same as the field, and readers of the event
     * must use that exact spelling.
     */
    @SerializedName("diffucultyLevel")
    public String diffucultyLevel;
    @SerializedName("userId")
    public String userId;
    @SerializedName("songId")
    public String songId;
    @SerializedName("artist")
    public String artist;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public Integer price;
    @SerializedName("songVIP")
    public Boolean songVIP;
    @SerializedName("connection")
    public String connection;
    @SerializedName("device")
    public String device;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("userAuthType")
    public String userAuthType;
    @SerializedName("copyright")
    public String copyright;
    @SerializedName("createdAt")
    public Long createdAt;
    @SerializedName("duration")
    public Long duration;
    @SerializedName("coinsBalance")
    public Integer coinsBalance;
    @SerializedName("purchasedSongs")
    public Integer purchasedSongs;
    /**
     * headphonesConnected, hasGalmefen and abtestActive are primitive booleans, so each one is
     * always written and reads false when never set.
     */
    @SerializedName("headphonesConnected")
    public boolean headphonesConnected;
    @SerializedName("region")
    public String region;
    @SerializedName("hasGalmefen")
    public boolean hasGalmefen;
    @SerializedName("playedSongs")
    public Integer playedSongs;
    @SerializedName("locale")
    public String locale;
    @SerializedName("gender")
    public String gender;
    @SerializedName("birthday")
    public Long birthday;
    @SerializedName("context")
    public String context;
    @SerializedName("installationId")
    public String installationId;
    /**
     * Defaults to none, so this key is present in every event unless a caller sets it to null.
     */
    @SerializedName("prerollVendor")
    public String prerollVendor = "none";
    @SerializedName("abtestActive")
    public boolean abtestActive;
    @SerializedName("abtestName")
    public String abtestName;
    @SerializedName("playlist")
    public String playlist;
    @SerializedName("resultIndex")
    public Integer resultIndex;
    @SerializedName("campaignid")
    public String campaignid;
    /**
     * This field and the defaulted fields below (zeros, an empty subscription string, songStart)
     * appear in the JSON even when the event code never touches them.
     */
    @SerializedName("prevSessionDate")
    public Long prevSessionDate = 0L;
    @SerializedName("songVersion")
    public Integer songVersion = 0;
    @SerializedName("coinsSpent")
    public Integer coinsSpent;
    @SerializedName("inactiveDays")
    public Integer inactiveDays = 0;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("subscription")
    public String subscription = "";
    @SerializedName("songPlayedCount")
    public Integer songPlayedCount = 0;
    @SerializedName("crashes")
    public Integer crashes = 0;
    @SerializedName("deltaTime")
    public Long deltaTime = 0L;
    @SerializedName("publisherSongId")
    public String publisherSongId;
    @SerializedName("precedingEvent")
    public String precedingEvent = "songStart";
}
