/*
 * Assembles song analytics reports in one shared PropertiesObject and posts them as JSON. Callers
 * chain the public setters, each writing one song field and returning the singleton, then call
 * reportAsync. On a background thread that method fills user, device, balance and settings fields
 * and checks required fields through ReportUtils. If they pass, it serializes, replaces the object
 * with a fresh one carrying the static device data, and posts the JSON. The caller's setters and
 * the background thread both work on this one object.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.SimonLog;
import com.parse.ParseInstallation;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class ReportBuilder {
    /**
     * Created eagerly when the class loads, so the application instance is read by the constructor
     * at that moment.
     */
    private static ReportBuilder INSTANCE = new ReportBuilder();

    private static final String TAG = ReportBuilder.class.getSimpleName();
    private final Context context;

    /**
     * The report being built; replaced by a new instance after each report that passes the
     * required-field check.
     */
    private PropertiesObject propertiesObject;

    public static ReportBuilder instance() {
        return INSTANCE;
    }

    private ReportBuilder() {
        context = GalmefenApplication.getInstance();
        propertiesObject = new PropertiesObject();
        setStaticData();
    }

    /**
     * Recreates the object if the field is null, so setters never write through a null reference.
     */
    private PropertiesObject getPropertiesObject() {
        if (propertiesObject == null) {
            propertiesObject = new PropertiesObject();
        }

        return propertiesObject;
    }

    /**
     * Called at construction and after every reset, because a new object starts with these fields
     * null.
     */
    private void setStaticData() {
        getPropertiesObject().device = Build.MODEL;
        setInstallationId();
        setInstallationDate();
        setDeviceType();
    }

    private void setAppLaunchCount() {
        getPropertiesObject().appLaunchCount = (int) GalmefenSettings.getInstance().getApplicationRunCount();
    }

    private void setDeviceType() {
        getPropertiesObject().deviceType = "android";
    }

    private void setCreatedAt() {
        try {
            getPropertiesObject().createdAt = DateUtils.getCurrentTimeInSeconds();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setAppVersion() {
        try {
            getPropertiesObject().appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Stores the birthday as whole seconds since the epoch, e.g. getTime() of 86400000 ms becomes
     * 86400. A date at or before the epoch gives zero or fewer seconds and is sent as null, as is
     * a missing birthday.
     */
    private void setBirthday() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date birthday = GalmefenUser.getCurrentUser().getDate("birthday");
            if (birthday != null) {
                calendar.setTime(birthday);
                long seconds = (birthday.getTime() / 1000);
                if (seconds > 0) {
                    getPropertiesObject().birthday = seconds;
                } else {
                    getPropertiesObject().birthday = null;
                }
            } else {
                getPropertiesObject().birthday = null;
            }

        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setSpentCoins() {
        try {
            getPropertiesObject().coinsSpent = (int) BalanceTableWrapper.getInstance().getTotalCoinsSpent();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setInstallationId() {
        try {
            getPropertiesObject().installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Millisecond time converted to seconds by integer division, e.g. 1500 ms becomes 1.
     */
    private void setInstallationDate() {
        try {
            getPropertiesObject().installDate = (InstallationTableWrapper.getInstallDate().getTime() / 1000);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setGender() {
        try {
            getPropertiesObject().gender = GalmefenUser.getCurrentUser().getString("gender");
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setHeadphonesState() {
    }

    private void setLocale() {
        try {
            getPropertiesObject().locale = DeviceUtils.getLanguage();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setOsVersion() {
        try {
            getPropertiesObject().osVersion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setPurchasedCredits() {
    }

    private void setRegion() {
        try {
            getPropertiesObject().region = DeviceUtils.getCountryCode();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setSavedSongs() {
    }

    private void setSessionId() {
        try {
            getPropertiesObject().sessionId = GalmefenUser.getCurrentUser().getSessionToken();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setSharedSongs() {
    }

    /**
     * Checked in priority order: a Facebook link wins over Google Plus, any other non-anonymous
     * login counts as parse, and only the remaining case is anonymous.
     */
    private void setUserAuthType() {
        try {
            String auth = "none";
            if (GalmefenUser.isConnectedToFacebook()) {
                auth = "facebook";
            } else if (GalmefenUser.isConnectedToGooglePlus()) {
                auth = "googlePlus";
            } else if (!GalmefenUser.isLoggedAnonymous()) {
                auth = "parse";
            } else {
                auth = "anonymous";
            }

            getPropertiesObject().userAuthType = auth;
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setUserRunCount() {
        try {
            getPropertiesObject().userRunCount = GalmefenUser.getCurrentUser().getInt("runCount");
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    private void setUserId() {
        try {
            getPropertiesObject().userId = GalmefenUser.getCurrentUser().getObjectId();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Fills the user, device, balance and settings fields right before sending, on the reporting
     * thread. Most of these setters catch and log their own failure, so one unavailable source
     * leaves that field unchanged without stopping the rest.
     */
    private void setGeneralProperties() {
        setAppVersion();
        setBirthday();
        setSpentCoins();
        setGender();
        setHeadphonesState();
        setLocale();
        setOsVersion();
        setPurchasedCredits();
        setRegion();
        setSavedSongs();
        setSessionId();
        setSharedSongs();
        setUserAuthType();
        setUserRunCount();
        setUserId();
        // Also sets purchasedSongs from the same set.
        setPlayedSongs();
        setCreatedAt();
        setCoinsBalance();
        setSubscription();
        setAppLaunchCount();
        setHasGalmefen();
    }

    private void setHasGalmefen() {
        getPropertiesObject().hasGalmefen = DataUtils.isPackacgeInstalled("com.callavex.galmefen");
    }

    /**
     * Without a subscription the field keeps its initial empty string.
     */
    private void setSubscription() {
        if ( SubscriptionsHelper.hasSubscription() ) {
            getPropertiesObject().subscription = GalmefenSettings.getInstance().getCurrentSubscriptionItem();
        }
    }

    private void setCoinsBalance() {
        try {
            getPropertiesObject().coinsBalance = (int) BalanceTableWrapper.getInstance().getCoinsBalance();
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Example: 5 entries of which 2 were paid with COINS give playedSongs 5 and purchasedSongs 2.
     * If reading the set throws, both fields keep their previous values.
     */
    private void setPlayedSongs() {
        try {
            Set<MySongEntry> mySongs = GalmefenSettings.getInstance().getMySongs();
            getPropertiesObject().playedSongs = mySongs.size();
            setPurchasedSongs(mySongs);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    /**
     * The constant is on the left of equals, so an entry with a null payment type simply doesn't
     * count.
     */
    private void setPurchasedSongs(Set<MySongEntry> mySongs) {
        int purchasedSongsCount = 0;
        for (MySongEntry mySong : mySongs) {
            if (PaymentType.COINS.equals(mySong.getPaymentType())) {
                purchasedSongsCount++;
            }
        }
        getPropertiesObject().purchasedSongs = purchasedSongsCount;
    }

    /**
     * Each public setter writes into the shared object and returns the singleton, which is this
     * same instance, so calls can be chained.
     */
    public ReportBuilder setPrerollVendor(String prerollVendor) {
        getPropertiesObject().prerollVendor = prerollVendor;
        return instance();
    }

    public ReportBuilder setPlayTime(long playTime) {
        getPropertiesObject().playTime = playTime;
        return instance();
    }

    /**
     * A null id is ignored, so an id set earlier on the same object remains.
     */
    public ReportBuilder setPublisherSongId(String songId) {
        if ( songId != null) {
            getPropertiesObject().publisherSongId = songId;
        }
        return instance();
    }

    /**
     * Null is sent as NONE rather than as a JSON null.
     */
    public ReportBuilder setCopyright(String copyright) {
        if ( copyright == null) {
            copyright = "NONE";
        }
        getPropertiesObject().copyright = copyright;
        return instance();
    }

    public ReportBuilder setSongIsVip(boolean songVIP) {
        getPropertiesObject().songVIP = songVIP;
        return instance();
    }

    public ReportBuilder setSongId(String songId) {
        getPropertiesObject().songId = songId;
        return instance();
    }

    public ReportBuilder setDifficultyLevel(String difficultyLevel) {
        getPropertiesObject().diffucultyLevel = difficultyLevel;
        return instance();
    }

    public ReportBuilder setTitle(String songTitle) {
        getPropertiesObject().title = songTitle;
        return instance();
    }

    public ReportBuilder setDuration(long duration) {
        getPropertiesObject().duration = duration;
        return instance();
    }

    public ReportBuilder setScore(int score) {
        getPropertiesObject().score = score;
        return instance();
    }

    public ReportBuilder setVersion(int version) {
        getPropertiesObject().songVersion = version;
        return instance();
    }

    public ReportBuilder setArtist(String artist) {
        try {
            getPropertiesObject().artist = artist;
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
        }
        return instance();
    }

    public ReportBuilder setPrice(int price) {
        getPropertiesObject().price = price;
        return instance();
    }


    /**
     * Swaps in a new object so values from the last report, including song fields, don't carry
     * into the next; the static fields are then refilled.
     */
    private void resetPropertiesObject() {
        propertiesObject = new PropertiesObject();
        setStaticData();
    }

    public void reportAsync() {
        if (getPropertiesObject() == null) {
            return;
        }
        // Field filling, serialization and sending all happen on this new thread, and the caller
        // returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setGeneralProperties();
                // On failure the object isn't reset, so its song fields remain for the next
                // reportAsync call.
                if (ReportUtils.areAllRequiredFieldsExist(getPropertiesObject())) {
                    // Serialize before resetting: after resetPropertiesObject, getPropertiesObject
                    // returns the new, mostly empty object.
                    final String json = PropertiesSerializer.toJsonString(getPropertiesObject());
                    resetPropertiesObject();
                    SimonLog.debug(TAG, json);
                    // The post is itself asynchronous; the response and any error are only logged.
                    HttpUtils.httpPostAsync(Constants.REPORT_SONG_URL, json, new HttpUtils.ResponseListener() {
                        @Override
                        public void onResponse(String response, Exception error) {
                            SimonLog.info(TAG, String.format("response : %s, error : %s", response, error));
                        }
                    });
                } else {
                    SimonLog.debug(TAG, "Not all requred fields are assigned");
                    final String json = PropertiesSerializer.toJsonString(getPropertiesObject());
                    SimonLog.debug(TAG, json);
                }
            }
        }).start();
    }
}
