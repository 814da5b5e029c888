/*
 * Base for table-specific analytics reports: a subclass supplies the table name and its properties
 * object, and this class fills that object with device, installation, user, balance, song and A/B
 * test data before a send task is queued. Device and installation data are set at construction and
 * after each reset, general properties by setGeneralProperties, and song or event fields by the
 * chained setters. Because each subclass keeps one instance, values stay on the object until
 * resetPropertiesObject swaps it for a new one. Most lookups catch and log their exceptions,
 * leaving that field as it was while the other fields still get filled.
 */
package com.callavex.piano.wrappers.analytics.bq;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.appconfig.GalmefenAppConfig;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.bq.dto.BasePropertiesObject;
import com.callavex.piano.wrappers.analytics.bq.dto.PropertiesSerializer;
import com.callavex.piano.wrappers.analytics.songsreporting.ReportBuilderBase;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.parse.ParseInstallation;

import app.util.TextHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ReportBuilder<T extends BasePropertiesObject> extends ReportBuilderBase {

    @SuppressWarnings("unused")
	private static final String TAG = ReportBuilder.class.getSimpleName();

    /**
     * Created lazily by the subclass getter; the setters here write through that getter rather
     * than this field, so they work before the first reset.
     */
    protected T basePropertiesObject;
    /**
     * One worker thread shared by every builder, so queued report tasks run one at a time in the
     * order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The application instance, read when the builder is created and used to look up this app's
     * package info.
     */
    private final Context mContext =  GalmefenApplication.getInstance();;
    
    public static String getTag() {
        return TAG;
    }

    /**
     * setStaticData runs before the subclass constructor body, so it reaches the subclass getter,
     * which creates the properties object on demand.
     */
    public ReportBuilder() {
        setStaticData();
    }

    public abstract boolean areAllRequiredFieldsSet(T entry);
    public abstract String getTableName();

    /**
     * Implementations replace the properties object and call setStaticData again, since a fresh
     * object lacks the device and installation fields.
     */
    public abstract void resetPropertiesObject();

    /**
     * Builds a map with fixed literal values for each report field and serializes it with the
     * shared PropertiesSerializer Gson instance.
     */
    @SuppressWarnings("unused")
	private String createDummyEvent() {
        Map<String, Object> params = new HashMap<>();

        params.put("appLaunchCount", 1);
        params.put("appVersion", "9.9.999");
        params.put("artist", "artist");
        params.put("coinsBalance", 0);
        params.put("coinsSpent", 0);
        params.put("copyright", "Galmefen");
        params.put("crashes", 0);
        params.put("createdAt", DateUtils.getCurrentTimeInSeconds());
        params.put("device", "device");
        params.put("deviceType", "deviceType");
        params.put("diffucultyLevel", "diffucultyLevel");
        params.put("duration", 0);
        params.put("errorCode", 403);
        params.put("installationId", "installationId");
        params.put("installDate", DateUtils.getCurrentTimeInSeconds());
        params.put("locale", "locale");
        params.put("osVersion", "osVersion");
        params.put("playedSongs", 0);
        params.put("playTime", 0);
        params.put("price", 0);
        params.put("purchasedSongs", 0);
        params.put("region", "region");
        params.put("sessionId", "sessionId");
        params.put("songId", "songId");
        params.put("songPlayedCount", 0);
        params.put("songVIP", false);
        params.put("title", "title");

        return PropertiesSerializer.gson.toJson(params);
    }

    /**
     * Parses the JSON into a map, lists the keys as columns and wraps every value in double
     * quotes. Gson reads numbers as doubles, so {"a":1,"b":"x"} with table t gives insert into t
     * (a,b) values ("1.0","x"); and null values become empty strings.
     */
    private String formatJsonToSql(String tableName, String jsonString) {

        Map<?,?> map = new Gson().fromJson(jsonString, Map.class);
        List<String> fieldsList = new ArrayList<>();
        List<Object> valuesList = new ArrayList<>();

        for (Map.Entry<?,?> pair : map.entrySet()) {
            fieldsList.add((String)pair.getKey());
            valuesList.add(pair.getValue());
        }

        // {"key":val,...} ->
        // insert into tableName (key,key,key) values ("val","val","val");
        return TextHelpers.builderThree("insert into ", tableName, " (")
                .append(Joiner.on(",").join(fieldsList))
                .append(") values (\"")
                .append(Joiner.on("\",\"").useForNull("").join(valuesList))
                .append("\");")
                .toString();
    }

    /**
     * Copies the model from getConcreteDeviceModel into the device field.
     */
    private void getDeviceModel() {
        String model = getConcreteDeviceModel();
        getBasePropertiesObject().device = model;
    }

    private void setAppLaunchCount() {
    	getBasePropertiesObject().appLaunchCount = (int) GalmefenSettings.getInstance().getApplicationRunCount();
    }

    private void setAppVersion() {
        PackageInfo packageInfo = null;
        try {
            // Reads this app's versionName; if the package lookup fails, the error is logged and
            // appVersion keeps its previous value.
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            getBasePropertiesObject().appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setBirthday() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = GalmefenUser.getCurrentUser().getDate("birthday");

            if (date != null) {
                calendar.setTime(date);

                // Milliseconds become whole seconds, e.g. 1,500,000,000,123 ms gives
                // 1,500,000,000; a result of zero or less, meaning a date earlier than one second
                // after the Unix epoch, is stored as null.
                long unixTimeStamp = date.getTime() / 1000;

                if (unixTimeStamp > 0) {
                    getBasePropertiesObject().birthday = unixTimeStamp;
                } else {
                    getBasePropertiesObject().birthday = null;
                }
            } else {
                // A missing birthday also clears the field rather than leaving a value from
                // earlier use of this object.
                getBasePropertiesObject().birthday = null;
            }

        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setCoinsBalance() {
        try {
            getBasePropertiesObject().coinsBalance = (int) BalanceTableWrapper.getInstance().getCoinsBalance();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setCreatedAt() {
        try {
            getBasePropertiesObject().createdAt = DateUtils.getCurrentTimeInSeconds();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setDeviceType() {
        getBasePropertiesObject().deviceType = "android";
    }

    private void setGender() {
        try {
            getBasePropertiesObject().gender = GalmefenUser.getCurrentUser().getString("gender");
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setHasGalmefen() {
        getBasePropertiesObject().hasGalmefen = DataUtils.isPackageInstalled("com.callavex.galmefen");
    }

    private void setInactiveDays() {
        // Whole days from the last recorded app run to now, as computed by DateUtils.daysBetween.
        getBasePropertiesObject().inactiveDays = DateUtils.daysBetween(GalmefenSettings.getInstance().getLastApplicationRunTimeTime(), System.currentTimeMillis());
    }

    private void setInstallationDate() {
        try {
            // Install time is converted from milliseconds to seconds; if reading it throws, the
            // error is logged and the current time in seconds is used instead.
            getBasePropertiesObject().installDate = InstallationTableWrapper.getInstallDate().getTime() / 1000;
            if (getBasePropertiesObject().installDate == null) {
                getBasePropertiesObject().installDate = DateUtils.getCurrentTimeInSeconds();
            }
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
            getBasePropertiesObject().installDate = DateUtils.getCurrentTimeInSeconds();
        }
    }

    private void setInstallationId() {
        try {
            // A null installation id is replaced by an empty string; if the lookup throws, the
            // field is left as it was.
            getBasePropertiesObject().installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
            if (getBasePropertiesObject().installationId == null) {
                getBasePropertiesObject().installationId = "";
            }
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setLocale() {
        try {
            getBasePropertiesObject().locale = DeviceUtils.getLanguage();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setOsVersion() {
        try {
            getBasePropertiesObject().osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setPlayedSongs() {
        try {
            // playedSongs counts every entry in the stored song set, and the same set feeds the
            // purchased count, e.g. 5 entries with 2 paid in coins give 5 and 2.
            Set<MySongEntry> mySongs = GalmefenSettings.getInstance().getMySongs();
            getBasePropertiesObject().playedSongs = mySongs.size();
            setPurchasedSongs(mySongs);

        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setPrecedingEvent(String event) {
        getBasePropertiesObject().precedingEvent = event;
    }

    private void setPurchasedSongs(Set<MySongEntry> mySongs) {
        int songsPurchased = 0;
        for (MySongEntry song : mySongs) {
            // Only coin payments count; the constant is the receiver, so an entry with a null
            // payment type is simply not counted.
            if (PaymentType.COINS.equals(song.getPaymentType())) {
                songsPurchased++;
            }
        }
        getBasePropertiesObject().purchasedSongs = songsPurchased;
    }

    private void setRegion() {
        try {
            getBasePropertiesObject().region = DeviceUtils.getCountryCode();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setPurchasedCredits() {
        // not implemented
    }

    private void setSavedSongs() {
        // not implemented
    }

    private void setSessionId() {
        try {
            getBasePropertiesObject().sessionId = GalmefenUser.getCurrentUser().getSessionToken();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setSharedSongs() {
        // not implemented
    }

    private void setSpentCoins() {
        try {
            getBasePropertiesObject().coinsSpent = (int) BalanceTableWrapper.getInstance().getTotalCoinsSpent();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setSubscription() {
        // Without an active subscription the field is not written, so a value set earlier on this
        // object stays.
        if(SubscriptionsHelperBase.hasSubscription())
            getBasePropertiesObject().subscription = GalmefenSettings.getInstance().getCurrentSubscriptionItem();
    }

    private void setUserAuthType() {
        try {
            // Checks in order Facebook, Google Plus, then non-anonymous login, so a user linked to
            // both Facebook and Google Plus reports facebook, and one with neither who is logged
            // in non-anonymously reports parse.
            String authType = GalmefenUser.isConnectedToFacebook() ? "facebook" :
                        (GalmefenUser.isConnectedToGooglePlus() ? "googlePlus" : (!GalmefenUser.isLoggedAnonymous() ? "parse" : "anonymous")) ;
            getBasePropertiesObject().userAuthType = authType;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setUserId() {
        try {
            getBasePropertiesObject().userId = GalmefenUser.getCurrentUser().getObjectId();
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void setUserRunCount() {
        try {
            getBasePropertiesObject().userRunCount = GalmefenUser.getCurrentUser().getInt("runCount");
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /* submits the report on the background executor when the old BI reporting is enabled */
    public void reportAsync() {

    	// Nothing is queued while the old BI setting is off; the task receives this builder
    	// itself.
    	if (GalmefenSettings.getInstance().isOldBIEnabled()) {
        
        if (getBasePropertiesObject() != null) {
            executor.submit(new ReportSendTask(this));
        }
    	}
    }

    public ReportBuilder setABTestActive() {
        // Reads the active-group flag from the app config; the overload taking a boolean sets the
        // flag directly.
        getBasePropertiesObject().abtestActive = GalmefenAppConfig.get().isActiveGroup();

        return this;
    }

    public ReportBuilder setABTestName() {
        String experimentName = GalmefenAppConfig.get().getExperimentName();
        // A null or empty experiment name is reported as NONE.
        experimentName = Strings.isNullOrEmpty(experimentName) ? "NONE" : experimentName;

        getBasePropertiesObject().abtestName = experimentName;
        return this;
    }

    public ReportBuilder setArtist(String artist) {
        try {
            getBasePropertiesObject().artist = artist;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }

        return this;
    }

    public ReportBuilder setContext(String context) {
        getBasePropertiesObject().context = context;

        return this;
    }

    public ReportBuilder setCopyright(String copyright) {
        copyright = copyright == null ? "NONE" : copyright;
        getBasePropertiesObject().copyright = copyright;

        return this;
    }

    public ReportBuilder setDifficultyLevel(String difficultyLevel) {
        getBasePropertiesObject().diffucultyLevel = difficultyLevel;

        return this;
    }

    public ReportBuilder setDuration(long duration) {
        getBasePropertiesObject().duration = duration;

        return this;
    }

    /**
     * Fills every song field with NONE, zero or false for reports not tied to a song, and also
     * refreshes the played and purchased song counts.
     */
    public ReportBuilder setEmptySongRelatedProperties() {
        setSongId("NONE");
        setCopyright("NONE");
        setTitle("NONE");
        setArtist("NONE");
        setDifficultyLevel("NONE");
        setPrice(0);
        setDuration(0L);
        setSongIsVip(false);
        setPlayedSongs();
    	setVersion(0);

        return this;
    }

    /* sets common properties of every report */
    public ReportBuilder<T> setGeneralProperties() {
        // Each step writes one group of fields. The lookups that catch and log exceptions leave
        // their field unchanged on failure, while an exception from the others (launch count,
        // installed-package flag, inactive days, subscription and A/B test values) reaches the
        // caller. precedingEvent is set to this builder's own table name.
        setAppVersion();
        setSpentCoins();
        setGender();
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
        setPlayedSongs();
        setCreatedAt();
        setCoinsBalance();
        setSubscription();
        setAppLaunchCount();
        setHasGalmefen();
        setPrecedingEvent(getTableName());
        setInactiveDays();
        setABTestName();
        setABTestActive();

        return this;
    }

    /**
     * Unlike most setters this one returns nothing, so it cannot be chained.
     */
    public void setHeadphonesConnected(boolean connected) {
        try {
            getBasePropertiesObject().headphonesConnected = connected;
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    public ReportBuilder setPrerollVendor(String vendor) {
        getBasePropertiesObject().prerollVendor = vendor;

        return this;
    }

    public ReportBuilder setPrice(int price) {
        getBasePropertiesObject().price = price;

        return this;
    }

    public ReportBuilder setPublisherSongId(String songId) {
        // A null id is ignored, keeping any earlier value on the object.
        if (songId != null) {
            getBasePropertiesObject().publisherSongId = songId;
        }

        return this;
    }

    public ReportBuilder setSongId(String songId) {
        getBasePropertiesObject().songId = songId;

        return this;
    }

    public ReportBuilder setSongIsVip(boolean vipSong) {
        getBasePropertiesObject().songVIP = vipSong;

        return this;
    }

    /**
     * Fills the device model, installation id, install date and the android device type; called
     * from the constructor and after each resetPropertiesObject so that a new properties object
     * has them too.
     */
    public void setStaticData() {
        getDeviceModel();
        setInstallationId();
        setInstallationDate();
        setDeviceType();
    }

    public ReportBuilder setTitle(String title) {
        getBasePropertiesObject().title = title;

        return this;
    }

    public ReportBuilder setVersion(int songVersion) {
    	getBasePropertiesObject().songVersion = songVersion;
    	
    	return this;
    }

    public ReportBuilder setABTestActive(boolean active) {
        getBasePropertiesObject().abtestActive = active;

        return this;
    }

    public ReportBuilder setABTestName(String name) {
        getBasePropertiesObject().abtestName = name;

        return this;
    }

    /**
     * Subclasses return their concrete properties object, creating it when absent, which every
     * setter here depends on.
     */
    public abstract T getBasePropertiesObject();
}
