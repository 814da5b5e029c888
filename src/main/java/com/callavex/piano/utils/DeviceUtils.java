/*
 * Collects device facts and identifiers and drives the ad-consent flow, all through static methods
 * and static shared state. An advertising id is looked up on a background thread; when that yields
 * nothing, the legacy device id is used instead, and the outcome is cached in advertisingId. The
 * Firebase installation id is fetched asynchronously and cached, and getLegacyDeviceId prefers
 * that cache over ANDROID_ID when no telephony id is available. showAdsConsent stores the action
 * to run once ads may be requested, and the User Messaging Platform callbacks route through
 * ConsentDismissListener to updateConsent, which hands the stored additional-consent vendor list
 * to AppLovin, Unity and AdColony.
 */
package com.callavex.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.installations.FirebaseInstallations;
import com.unity3d.ads.metadata.MetaData;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * The runtime library file names that getCurrentRuntimeValue compares against the
     * SELECT_RUNTIME_PROPERTY value.
     */
    private static final String LIB_ART = "libart.so";
    private static final String LIB_ART_D = "libartd.so";
    private static final String LIB_DALVIK = "libdvm.so";
    private static final String SELECT_RUNTIME_PROPERTY = "persist.sys.dalvik.vm.lib";

    protected static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Null until AdIdResultCallback succeeds or setAdvertisingIdValue is called; once set,
     * getAdvertisingId answers from it without starting a thread.
     */
    private static String advertisingId;

    /**
     * The background lookup in getAdvertisingId holds this lock while fetching the id and calling
     * back, so concurrent lookups run one after another; getAdvertisingIdSync exposes it.
     */
    private static Object advertisingIdSync = new Object();
    /**
     * Replaced only by a non-null argument to showAdsConsent, so later calls that pass null keep
     * the earlier action; initializeAdsConsent does nothing while it is null.
     */
    private static Runnable adsConsentInitializeAction;

    /**
     * Set only from a non-empty Firebase result or the setter; once set, getFirebaseInstallationId
     * answers synchronously and getLegacyDeviceId returns it whenever the telephony id is null.
     */
    private static String cachedFirebaseInstallationId = null;

    /**
     * Set only by markFirebaseIdFetchAttempted; initializeFirebaseInstallationId reads it but
     * never sets it.
     */
    private static boolean firebaseIdFetchAttempted = false;

    /**
     * Used for the privacy-options form: consent is pushed to the ad SDKs whatever the form error,
     * but the stored action is not run.
     */
    public static void handleConsentFormResult(@NonNull ConsentInformation consentInformation, @Nullable FormError consentError) {
        DeviceUtils.updateConsentFromForm(consentInformation, consentError);
    }

    /**
     * Used after the automatic form: the stored action runs only when there was no form error and
     * consent allows ad requests.
     */
    public static void initializeAdsConsentIfAllowed(@NonNull ConsentInformation consentInformation, @Nullable FormError consentError) {
        DeviceUtils.initializeAdsConsentWhenReady(consentInformation, consentError);
    }
    public static void showConsentFormIfRequired(@NonNull Activity activity, @NonNull ConsentInformation consentInformation) {
        DeviceUtils.loadConsentFormAndShow(activity, consentInformation);
    }
    public static void ignoreConsentFormError(@Nullable FormError ignored) {
        DeviceUtils.ignoreFormError(ignored);
    }

    /**
     * In the shown code, FirebaseIdCompleteListener reports every failure by passing the legacy
     * device id to onDeviceIdRetrieved; it never calls onError.
     */
    public interface DeviceIdCallback {
        void onDeviceIdRetrieved(@NonNull String deviceId);
        void onError(@Nullable Exception exception);
    }

    public static String getAdvertisingIdValue() {
        return DeviceUtils.advertisingId;
    }

    public static Object getAdvertisingIdSync() {
        return DeviceUtils.advertisingIdSync;
    }
    /**
     * Wrapping the caller's callback in AdIdResultCallback means an empty result falls back to the
     * device id, and a non-empty outcome is cached before the caller hears of it.
     */
    public static void fetchAdvertisingId(ResultCallback<String> callback) {
        DeviceUtils.getAdvertisingId(new DeviceUtils.AdIdResultCallback(callback));
    }
    public static void setAdvertisingIdValue(String value) {
        DeviceUtils.advertisingId = value;
    }
    public static @NonNull String getLegacyDeviceIdCompat() {
        return DeviceUtils.getLegacyDeviceId();
    }

    /**
     * Same as getAdId, but without the checked exception in the signature.
     */
    public static String getAdIdUnchecked() {
        // sneakyThrow rethrows whatever getAdId threw, checked exceptions included, without
        // wrapping it.
        try {
            return DeviceUtils.getAdId();
        } catch (Throwable thrown) {
            throw DeviceUtils.sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The form error is ignored; consent is recomputed from the current privacy-options status.
     */
    private static void updateConsentFromForm(@NonNull ConsentInformation consentInformation, @Nullable FormError ignored) {
        DeviceUtils.updateConsent(consentInformation.getPrivacyOptionsRequirementStatus());
    }

    /**
     * Both guards must pass before initializeAdsConsent runs; each failing case returns silently.
     */
    private static void initializeAdsConsentWhenReady(@NonNull ConsentInformation consentInformation, @Nullable FormError consentError) {
        if (consentError != null) {
            return;
        }
        if (!consentInformation.canRequestAds()) {
            return;
        }
        DeviceUtils.initializeAdsConsent(consentInformation.getPrivacyOptionsRequirementStatus());
    }

    private static void loadConsentFormAndShow(@NonNull Activity activity, @NonNull ConsentInformation consentInformation) {
        // When the form is not required or is dismissed, the listener follows the
        // AUTO_AFTER_UPDATE path, which may run the stored action.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new DeviceUtils.ConsentDismissListener(consentInformation, DeviceUtils.ConsentFlowMode.AUTO_AFTER_UPDATE));
    }

    private static void ignoreFormError(@Nullable FormError ignored) {
    }

    private static class AdIdResultCallback implements ResultCallback<String> {

        private ResultCallback<String> callback;
        AdIdResultCallback(ResultCallback<String> callback) {
            // A null callback means nobody waits for the id; it is still looked up and cached.
            this.callback = callback != null ? callback : (result, error) -> { };
        }
        @Override
        public void done(String result, Throwable error) {

            // The choice depends only on result; a lookup error with an empty id still falls back
            // to getDeviceId (telephony id, then the cached Firebase id, then ANDROID_ID).
            if (result == null || result.isEmpty()) {
                GalmefenLog.debug(DeviceUtils.TAG, "failed to get advertisement ID. Using non limit default device ID instead");
                result = DeviceUtils.getDeviceId();
            }
            // When the fallback is also empty, the caller gets an error and advertisingId keeps
            // its previous value.
            if (result == null || result.isEmpty()) {
                GalmefenLog.debug(DeviceUtils.TAG, "Android ID is not exist");
                callback.done(null, new Exception("Android ID is not exist"));
            } else {
                DeviceUtils.advertisingId = result;
                callback.done(result, null);
            }
        }
    }

    /**
     * Blocking Play services call; it may return a null id, which AdIdResultCallback then replaces
     * with the device id.
     */
    private static String getAdId() throws Throwable {
        GalmefenLog.debug(TAG, ">> getAdId");
        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(GalmefenApplication.getInstance());
        if (idInfo == null) {
            throw new Exception("Unable to get Advertising Id Info");
        }
        GalmefenLog.debug(TAG, "<< getAdId");
        return idInfo.getId();
    }

    /**
     * Does nothing at all when callback is null. A cached id is delivered at once on the caller's
     * thread; otherwise each call starts its own thread, and the lock makes those threads run one
     * after another.
     */
    private static void getAdvertisingId(final @Nullable ResultCallback<String> callback) {
        GalmefenLog.debug(TAG, ">> getAdvertisingId");
        if (callback != null) {
            if (advertisingId == null) {
                // the advertising id lookup must not run on the main thread
                new Thread(() -> {
                    synchronized (advertisingIdSync) {
                        String id = null;
                        Exception error = null;
                        try {
                            // getAdIdUnchecked can throw undeclared Throwables; only Exceptions
                            // are caught here, so an Error ends the thread without a callback.
                            id = DeviceUtils.getAdIdUnchecked();
                        } catch (Exception e) {
                            error = e;
                        }
                        // The callback runs while advertisingIdSync is held, so any caching or
                        // fallback it does finishes before the next queued lookup starts.
                        callback.done(id, error);
                    }
                }).start();
            } else {
                GalmefenLog.debug(TAG, ">> getAdvertisingId id exist");
                callback.done(advertisingId, null);
            }
        }
        GalmefenLog.debug(TAG, "<< getAdvertisingId");
    }

    /**
     * Tries sources in order, stopping at the first non-empty one: SIM country, network operator
     * country, geocoded last network-provider location, configuration locale, time-zone lookup,
     * then the settings default. SIM "us" becomes "US".
     */
    @NonNull
    public static String getCountryCode() {
        TelephonyManager telManager = (TelephonyManager) GalmefenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telManager.getSimCountryIso();
        if (countryCode == null || countryCode.isEmpty())
            countryCode = telManager.getNetworkCountryIso();
        if (countryCode == null || countryCode.isEmpty())
            countryCode = getCountryCodeByNetwork();
        if (countryCode == null || countryCode.isEmpty())
            countryCode = GalmefenApplication.getInstance().getResources().getConfiguration().locale.getCountry();
        if (countryCode == null || countryCode.isEmpty()) {
            // The map is rebuilt on every call; a time-zone ID that belongs to several countries
            // keeps the country put last.
            Map<String, String> zones = mapTimezonesToCountries();
            countryCode = zones.get(Calendar.getInstance().getTimeZone().getID());
        }

        if (Strings.isNullOrEmpty(countryCode)) {
            countryCode = GalmefenSettings.getInstance().getDefaultRegionValue();
        }

        // A fixed Locale.US keeps upper-casing independent of the device language (for example,
        // the Turkish dotless i).
        return countryCode.toUpperCase(Locale.US);
    }

    private static String getCountryCodeByGPS() {
        return getCountryCodeByLocationManager(LocationManager.GPS_PROVIDER);
    }

    /**
     * Uses only the last known fix, never requests a new one; it yields null when permission is
     * missing, no fix exists, the geocoder finds nothing, or the geocoder throws IOException.
     */
    private static String getCountryCodeByLocationManager(final String providerName) {
        LocationManager locationManager = (LocationManager) GalmefenApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(providerName);
        } catch (SecurityException e) {
            // intentional swallow. permissions not granted.
        }
        if (null != location) {
            Geocoder geocoder = new Geocoder(GalmefenApplication.getInstance());
            try {
                // Only the first address is requested and used for its country code.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0).getCountryCode();
                }
            } catch (IOException e) {
                GalmefenLog.warning(TAG, "failed getting location" + e.getMessage());
            }
        }
        return null;
    }

    private static String getCountryCodeByNetwork() {
        return getCountryCodeByLocationManager(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns null when the input method service, its current subtype or a non-empty subtype
     * locale is unavailable.
     */
    @Nullable
    public static String getCurrentInputMethodLocale() {
        String result = null;
        InputMethodManager inputMethodManager = (InputMethodManager) GalmefenApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            InputMethodSubtype inputMethodSubtype = inputMethodManager.getCurrentInputMethodSubtype();
            if (inputMethodSubtype != null) {
                String locale = inputMethodSubtype.getLocale();
                if (locale != null && !locale.isEmpty()) {
                    result = locale;
                }
            }
        }
        return result;
    }

    /**
     * Reads the runtime-library property through reflection on SystemProperties. The three known
     * library names map to readable labels, and any other value is returned as is. When the
     * property is unset, the default "Dalvik" comes back unchanged. Each failure returns a
     * descriptive string instead of throwing.
     */
    public static String getCurrentRuntimeValue() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            try {
                Method get = systemProperties.getMethod("get",
                        new Class[]{String.class, String.class});
                if (get == null) {
                    return "no data?!";
                } else {
                    try {

                        // get is static, so the receiver argument is ignored by Method.invoke.
                        String value = (String) get.invoke(systemProperties,
                                SELECT_RUNTIME_PROPERTY,
                                /* Assuming default is */ "Dalvik");
                        if (LIB_DALVIK.equals(value)) {
                            return "Dalvik";
                        } else if (LIB_ART.equals(value)) {
                            return "ART";
                        } else if (LIB_ART_D.equals(value)) {
                            return "ART debug build";
                        }

                        return value;

                    } catch (IllegalAccessException e) {
                        return "IllegalAccessException";
                    } catch (IllegalArgumentException e) {
                        return "IllegalArgumentException";
                    } catch (InvocationTargetException e) {
                        return "InvocationTargetException";
                    }
                }
            } catch (NoSuchMethodException e) {
                return "SystemProperties.get(String key, String def) method is not found";
            }
        } catch (Throwable e) {
            /* SystemProperties does not exist */
            return "SystemProperties class is not found";
        }
    }

    @Deprecated
    @NonNull
    public static String getDeviceId() {
        return DeviceUtils.getLegacyDeviceId();
    }

    /**
     * Gets the Firebase Installation ID, using the cached one when available.
     *
     * @param callback Callback to receive the Firebase Installation ID
     */
    public static void getFirebaseInstallationId(@NonNull final DeviceIdCallback callback) {

        //return cached ID if available
        if (DeviceUtils.cachedFirebaseInstallationId != null) {
            // A cache hit calls back synchronously on the caller's thread; otherwise the callback
            // arrives later from the Firebase task.
            callback.onDeviceIdRetrieved(DeviceUtils.cachedFirebaseInstallationId);
            return;
        }

        // The listener caches a non-empty id and falls back to the legacy device id on a null
        // task, a failure or an empty result.
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(new DeviceUtils.FirebaseIdCompleteListener(callback));
    }

    @NonNull
    public static String getLanguage() {
        Context appContext = GalmefenApplication.getInstance();
        return appContext.getResources().getConfiguration().locale.getLanguage();
    }

    @NonNull
    private static String getLegacyDeviceId() {
        Context appContext = GalmefenApplication.getInstance();
        TelephonyManager deviceIdLoader = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = deviceIdLoader.getDeviceId();
        } catch (SecurityException ignored) {
        }
        if (deviceId == null) {
            //use cached Firebase Installation ID if available instead of android id
            if (DeviceUtils.cachedFirebaseInstallationId != null) {
                GalmefenLog.debug(DeviceUtils.TAG, "Using cached Firebase Installation ID: " + DeviceUtils.cachedFirebaseInstallationId);
                return DeviceUtils.cachedFirebaseInstallationId;
            }
            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Reached when ANDROID_ID was also null: the Firebase cache is checked again, then
        // ANDROID_ID is read once more.
        if (deviceId == null) {
            if (DeviceUtils.cachedFirebaseInstallationId != null) {
                GalmefenLog.debug(DeviceUtils.TAG, "Using cached Firebase Installation ID as final fallback: " + DeviceUtils.cachedFirebaseInstallationId);
                return DeviceUtils.cachedFirebaseInstallationId;
            }
            return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        GalmefenLog.debug(DeviceUtils.TAG, "deviceId ".concat(deviceId));
        return deviceId;
    }

    @NonNull
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static void setCachedFirebaseInstallationIdValue(String value) {
        DeviceUtils.cachedFirebaseInstallationId = value;
    }

    public static void markFirebaseIdFetchAttempted() {
        DeviceUtils.firebaseIdFetchAttempted = true;
    }

    /**
     * Decides what ConsentDismissListener does when a form closes: run the stored action if
     * allowed, or only push consent.
     */
    private enum ConsentFlowMode {
        AUTO_AFTER_UPDATE,
        PRIVACY_OPTIONS
    }

    /**
     * Stores the action, records from the current status whether the user can change consent, then
     * opens the privacy-options form (forced) or requests a consent update followed by the form if
     * required. An update error is ignored. The canRequestAds check at the end uses consent
     * already stored, so the action can run here and again when the form is dismissed.
     */
    public static void showAdsConsent(@NonNull Activity activity, Runnable onAdsConsentInitialize, boolean forceConsentDialog) {
        GalmefenLog.debug(TAG, ">> getAdId");
        if (onAdsConsentInitialize != null) {
            DeviceUtils.adsConsentInitializeAction = onAdsConsentInitialize;
        }
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation userMessagingPlatform = UserMessagingPlatform.getConsentInformation(activity);
        com.callavex.piano.GalmefenSettings.getInstance().setGDPRCanChangeConsent((userMessagingPlatform.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED));
        if (forceConsentDialog) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentDismissListener(userMessagingPlatform, ConsentFlowMode.PRIVACY_OPTIONS));
        } else {
            userMessagingPlatform.requestConsentInfoUpdate(activity, params, () ->
                            loadConsentFormAndShow(activity, userMessagingPlatform),
                    error -> {
                    });
        }
        if (userMessagingPlatform.canRequestAds()) {
            DeviceUtils.initializeAdsConsent(userMessagingPlatform.getPrivacyOptionsRequirementStatus());
        }
    }

    /**
     * Consent is pushed to the SDKs before the action runs, so the action sees updated SDK privacy
     * settings.
     */
    private static void initializeAdsConsent(ConsentInformation.PrivacyOptionsRequirementStatus status) {
        if (adsConsentInitializeAction != null) {
            updateConsent(status);
            adsConsentInitializeAction.run();
        }
    }

    @NonNull
    public static String tryGetAdvertisingId() {
        if (DeviceUtils.advertisingId == null) {
            return "";
        }
        return DeviceUtils.advertisingId;
    }

    /**
     * Parses the IAB additional-consent string from default preferences as version~ids, with the
     * ids separated by dots. For "2~1301.2710", the vendor list becomes [1301, 2710]. When the
     * string is absent, no SDK setting is changed; without "~", the list stays empty and every SDK
     * gets no consent.
     */
    private static void updateConsent(ConsentInformation.PrivacyOptionsRequirementStatus status) {
        final GalmefenApplication galmefenApplication = GalmefenApplication.getInstance();
        GalmefenSettings.getInstance().setGDPRCanChangeConsent(status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        List<Integer> allowedVendors = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(galmefenApplication);
        final String addtlConsentString = sharedPreferences.getString("IABTCF_AddtlConsent", null);
        if (addtlConsentString != null) {
            if (addtlConsentString.contains("~")) {
                String[] consentParts = addtlConsentString.split("~");

                if (consentParts.length > 1 && consentParts[1].length() > 0) {
                    String idsString = consentParts[1];
                    // The regex needs an escaped dot; a non-numeric id is skipped and the rest
                    // still count.
                    for (String stringId : idsString.split("\\.")) {
                        try {
                            int intId = Integer.parseInt(stringId);
                            allowedVendors.add(intId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            // Each SDK gets consent only if its vendor number appears in the list: 1301 for
            // AppLovin, 3234 for the Unity metadata, 2710 for AdColony's GDPR string.
            AppLovinPrivacySettings.setHasUserConsent(allowedVendors.contains(1301), galmefenApplication);
            MetaData metaDataConsent = new MetaData(galmefenApplication);
            metaDataConsent.set("gdpr.consent", (allowedVendors.contains(3234)));
            metaDataConsent.commit();
            AdColonyAppOptions options = AdColonyMediationAdapter.getAppOptions();
            options.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true);
            final int CONSENT_VENDOR_ID = 2710;
            options.setPrivacyConsentString(AdColonyAppOptions.GDPR, allowedVendors.contains(CONSENT_VENDOR_ID) ? "1" : "0");
        }

    }

    /**
     * Builds an ICU time-zone-ID-to-country map by listing every ISO country's zones.
     */
    public static Map<String, String> mapTimezonesToCountries() {
        Map<String, String> mapTimezone = new HashMap<>();
        String[] countryCodes = Locale.getISOCountries();
        for (String countryCode : countryCodes) {
            String[] timezoneIds = com.ibm.icu.util.TimeZone.getAvailableIDs(countryCode);
            for (String timezoneId : timezoneIds) {
                mapTimezone.put(timezoneId, countryCode);
            }
        }
        return mapTimezone;
    }

    /**
     * Remembers the consent information and flow mode so the dismissal callback can route to the
     * right consent handler.
     */
    private static class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
        private @NonNull
        final ConsentInformation consentInformation;
        private @NonNull
        final DeviceUtils.ConsentFlowMode flowMode;

        private ConsentDismissListener(@NonNull ConsentInformation information, @NonNull DeviceUtils.ConsentFlowMode mode) {
            this.consentInformation = information;
            this.flowMode = mode;
        }

        @Override
        public void onConsentFormDismissed(@Nullable FormError formError) {
            if (this.flowMode == DeviceUtils.ConsentFlowMode.AUTO_AFTER_UPDATE) {
                DeviceUtils.initializeAdsConsentIfAllowed(this.consentInformation, formError);
            } else {
                DeviceUtils.handleConsentFormResult(this.consentInformation, formError);
            }

        }
    }

    /**
     * Turns the Firebase task into an id for the caller, caching only a non-empty result.
     */
    private static class FirebaseIdCompleteListener implements OnCompleteListener<String> {
        private @NonNull
        final DeviceIdCallback callback;

        FirebaseIdCompleteListener(@NonNull DeviceIdCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onComplete(@Nullable Task<String> task) {
            if (task == null) {
                GalmefenLog.debug(DeviceUtils.TAG, "Firebase Installation ID task is null, falling back to legacy device ID");
                this.callback.onDeviceIdRetrieved(DeviceUtils.getLegacyDeviceIdCompat());
                return;
            }

            // A failure is logged only when the task carries an exception; the caller still
            // receives the legacy device id.
            if (!task.isSuccessful()) {
                Exception exception = task.getException();
                if (exception != null) {
                    GalmefenLog.error(DeviceUtils.TAG, "Failed to get Firebase Installation ID", exception);
                }
                this.callback.onDeviceIdRetrieved(DeviceUtils.getLegacyDeviceIdCompat());
                return;
            }

            @Nullable String firebaseId = task.getResult();
            if (firebaseId != null && !firebaseId.isEmpty()) {
                GalmefenLog.debug(DeviceUtils.TAG, "Retrieved Firebase Installation ID: " + firebaseId);
                // The id is cached before the callback, so getLegacyDeviceId and later lookups
                // already see it.
                DeviceUtils.setCachedFirebaseInstallationIdValue(firebaseId);
                this.callback.onDeviceIdRetrieved(firebaseId);
            } else {
                GalmefenLog.debug(DeviceUtils.TAG, "Firebase Installation ID is empty, falling back to legacy device ID");
                this.callback.onDeviceIdRetrieved(DeviceUtils.getLegacyDeviceIdCompat());
            }

        }
    }

    /**
     * Only logs the outcome; used by initializeFirebaseInstallationId, where no caller waits for
     * the id.
     */
    private static class DeviceIdLogCallback implements DeviceIdCallback {

        @Override
        public void onDeviceIdRetrieved(@NonNull String deviceId) {
            GalmefenLog.debug(DeviceUtils.TAG, "Firebase Installation ID initialized");
        }

        @Override
        public void onError(@Nullable Exception exception) {
            GalmefenLog.error(DeviceUtils.TAG, "Failed to initialize Firebase Installation ID", exception);
        }
    }


    /**
     * Fetches and caches the Firebase Installation ID unless it is cached or was already attempted.
     */
    public static void initializeFirebaseInstallationId() {
        //cache the Firebase Installation ID for later use
        if (DeviceUtils.cachedFirebaseInstallationId != null || DeviceUtils.firebaseIdFetchAttempted) {
            return;
        }
        // Runs on the caller's thread but returns before the asynchronous Firebase task completes;
        // because the flag is not set here, calls made before the id is cached each start a new
        // request.
        Runnable installTask = () -> DeviceUtils.getFirebaseInstallationId(new DeviceIdLogCallback());
        installTask.run();
    }

    /**
     * Returns true at the first positive check: test-keys in the build tags, a Superuser.apk file
     * present, then a successful "which su" at three paths.
     */
    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        try {
            File file = new File("/system/app/Superuser.apk");
            if(file.exists()) {
                return true;
            }
        } catch (Throwable ex) {

        }

        // A check counts as true only when the command starts and exits with status 0.
        return DeviceUtils.canExecuteCommand("/system/xbin/which su")
                || DeviceUtils.canExecuteCommand("/system/bin/which su")
                || DeviceUtils.canExecuteCommand("which su");
    }

    /**
     * waitFor blocks until the command exits; a start failure such as a missing binary, or any
     * other Throwable, gives false.
     */
    private static boolean canExecuteCommand(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            return process.waitFor() == 0;
        } catch (Throwable ex) {
            return false;
        }
    }


}
