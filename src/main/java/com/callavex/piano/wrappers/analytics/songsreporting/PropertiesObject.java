/*
 * Holds the fields of one song report as a Gson data object, each field mapped to the JSON key in
 * its SerializedName annotation. ReportBuilder fills it and PropertiesSerializer turns it into
 * JSON. Fields without an initializer stay null until set, while the initialized ones at the end
 * go out with those defaults unless overwritten.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

import com.google.gson.annotations.SerializedName;

class PropertiesObject {
    /**
     * Static, so Gson leaves it out of the JSON by default.
     */
    static final String TAG = PropertiesObject.class.getSimpleName();

    @SerializedName("userAuthType")
    String userAuthType;

    @SerializedName("installationId")
    String installationId;

    @SerializedName("appLaunchCount")
    Integer appLaunchCount;

    @SerializedName("createdAt")
    Long createdAt;

    @SerializedName("songVIP")
    Boolean songVIP;

    @SerializedName("duration")
    Long duration;

    /**
     * The JSON key is exactly the annotation string, not the field name, so editing an annotation
     * changes the key that is sent.
     */
    @SerializedName("diffucultyLevel")
    String diffucultyLevel;

    @SerializedName("score")
    Integer score;

    @SerializedName("title")
    String title;

    @SerializedName("resultIndex")
    Integer resultIndex;

    @SerializedName("campaignid")
    String campaignid;

    @SerializedName("artist")
    String artist;

    @SerializedName("connection")
    String connection;

    @SerializedName("songId")
    String songId;

    @SerializedName("playlist")
    String playlist;

    @SerializedName("context")
    String context;

    @SerializedName("appVersion")
    String appVersion;

    @SerializedName("birthday")
    Long birthday;

    @SerializedName("coinsSpent")
    Integer coinsSpent;

    @SerializedName("copyright")
    String copyright;

    @SerializedName("device")
    String device;

    @SerializedName("deviceType")
    String deviceType;

    @SerializedName("gender")
    String gender;

    /**
     * Primitive boolean, so it is always sent as true or false, never null, unlike the boxed
     * fields.
     */
    @SerializedName("hasGalmefen")
    boolean hasGalmefen;

    @SerializedName("installDate")
    Long installDate;

    @SerializedName("locale")
    String locale;

    @SerializedName("osVersion")
    String osVersion;

    @SerializedName("playTime")
    Long playTime;

    @SerializedName("playedSongs")
    Integer playedSongs;

    @SerializedName("price")
    Integer price;

    @SerializedName("purchasedSongs")
    Integer purchasedSongs;

    @SerializedName("region")
    String region;

    @SerializedName("sessionId")
    String sessionId;

    @SerializedName("userId")
    String userId;

    @SerializedName("userRunCount")
    Integer userRunCount;

    @SerializedName("publisherSongId")
    String publisherSongId;

    @SerializedName("coinsBalance")
    Integer coinsBalance;

    /**
     * These defaults appear in every report where no setter overwrites them, for example
     * songVersion 0 and precedingEvent songStart.
     */
    @SerializedName("prerollVendor")
    String prerollVendor = "none";

    @SerializedName("prevSessionDate")
    Long prevSessionDate = 0l;

    @SerializedName("songVersion")
    Integer songVersion = 0;

    @SerializedName("inactiveDays")
    Integer inactiveDays = 0;

    /**
     * Stays empty unless ReportBuilder finds a subscription.
     */
    @SerializedName("subscription")
    String subscription="";

    @SerializedName("songPlayedCount")
    Integer songPlayedCount = 0;

    @SerializedName("crashes")
    Integer crashes=0;

    @SerializedName("deltaTime")
    Long deltaTime = 0l;

    @SerializedName("precedingEvent")
    String precedingEvent="songStart";
}
