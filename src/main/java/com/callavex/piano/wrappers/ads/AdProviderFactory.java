/*
 * Chooses and builds ad providers from the settings' capped vendor list. Each concrete provider is
 * wrapped in a chain of decorators. The three public pickers walk that list round-robin through
 * one shared static index, starting one step past the last vendor tried. Each picker returns the
 * first provider that reports itself available, or the no-op DUMMY_PROVIDER when none is available
 * or the list is empty.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.playForAds.providers.PlayForAdConditionsDecorator;
import com.callavex.piano.features.playForAds.providers.PlayForAdVendorWrapper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.interstitials.AdVendor.AdType;

import java.util.List;
import java.util.Map;

public class AdProviderFactory extends AdProviderAbstractFactory {

    private static final String TAG =  AdProviderFactory.class.getSimpleName();
    /**
     * Shared by all three pickers and never reset, so interstitial and rewarded lookups move the
     * same round-robin position forward.
     */
    private static int vendorsListCapIndex = 1;

    /**
     * No-op provider. It is never available, show and done return false, and the stored listener
     * is never called.
     */
    public static class AdProviderAdapter implements AdProvider {

        @Override
        public void init(Activity activity, Map<String, Object> options) {
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public boolean show(Activity activity) {
           return false;
        }

        @Override
        public boolean done(Activity activity) {
            return false;
        }

        @Override
        public void onDestroy(Activity activity) {
        }
        public OnAdCompletedListener listener;

        @Override
        public String getName() {
            return "DUMMY PROVIDER";
        }

        @Override
        public void setListener(OnAdCompletedListener listener) {
            this.listener = listener;
        }
    }

    public static AdProvider DUMMY_PROVIDER = new AdProviderAdapter();

    /**
     * Builds ConditionsDecorator(DialogDecorator(AnalyticsDecorator(provider))). The dialog layer
     * is added only while no preroll time has been recorded (stored time 0). The conditions check
     * runs first, and the vendor is recorded only when the SDK show returns true. When the
     * AdColony skip setting is on, every ad type gets the dummy.
     */
    private static AdProvider getAdProvider(AdType adType) {

        if ( GalmefenSettings.getInstance().shouldSkipAdcolony() ) return DUMMY_PROVIDER;

        AdProvider ap = getConcreteOrNullAdProvider(adType);

        if (ap == null) return DUMMY_PROVIDER;

        ConditionsDecorator conditionsDecorator;

        AdProvider analyticsDecorator = new AnalyticsDecorator(ap, adType);

        if (GalmefenSettings.getInstance().getLastPrerollTimeInSeconds() == 0L) {
            analyticsDecorator = new DialogDecorator(analyticsDecorator);
        }

        conditionsDecorator = new ConditionsDecorator(analyticsDecorator);

        return conditionsDecorator;

    }

    public static AdProvider getEnabledAdProvider(Activity activity) {

        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> getEnabledAdProvider");

        AdProvider enabledAdc = DUMMY_PROVIDER;

        List<PlayForAdVendorWrapper> vendorsList = GalmefenSettings.getInstance().getPlayForAdsVendorsCappedList();
        // Each vendor is tried at most once per call. An empty list skips the loop, so the modulo
        // below never divides by zero.
        int counter = vendorsList.size();

        while(counter > 0) {

            // Example with 3 vendors and an index of 1: the tries are vendors 1, 2 and then 0 (3 %
            // 3). If vendor 2 is available, the loop stops after moving the index to 3, and the
            // next call starts at vendor 0.
            AdType adType = AdType.fromString(vendorsList.get(vendorsListCapIndex % vendorsList.size()).getVendor());
            AdProvider ad = getAdProvider(adType);

            vendorsListCapIndex++;

            boolean available = ad.isAvailable();

            GalmefenLog.info(methodName, "AdProvider " + ad.getName() + " isAvailable " + available);

            if (available){
                enabledAdc = ad;
                break;
            }
            counter--;
        }

        GalmefenLog.debug(methodName, "<< getEnabledAdProvider");

        return enabledAdc;
    }

    /**
     * Same round-robin walk as getEnabledAdProvider, but it builds the rewarded chains and does
     * not log each vendor's availability.
     */
    public static AdProvider getEnabledRewardedAdProvider(Activity activity) {

        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> getEnabledAdProvider");

        AdProvider enabledAdc = DUMMY_PROVIDER;

        List<PlayForAdVendorWrapper> vendorsList = GalmefenSettings.getInstance().getPlayForAdsVendorsCappedList();
        int counter = vendorsList.size();

        while(counter > 0) {

            AdType adType = AdType.fromString(vendorsList.get(vendorsListCapIndex % vendorsList.size()).getVendor());
            AdProvider ad = getRewardedAdProvider(adType);

            vendorsListCapIndex++;

            if (ad.isAvailable()){
                enabledAdc = ad;
                break;
            }
            counter--;
        }

        GalmefenLog.debug(methodName, "<< getEnabledAdProvider");

        return enabledAdc;
    }

    /**
     * The rewarded chain has no dialog or preroll-time layer. PlayForAdConditionsDecorator wraps
     * AnalyticsDecorator(provider).
     */
    private static AdProvider getRewardedAdProvider(AdType adType) {

        AdProvider ap = getConcreteOrNullRewardedAdProvider(adType);

        if (ap == null) return DUMMY_PROVIDER;

        AnalyticsDecorator aDecorator = new AnalyticsDecorator(ap, adType);
        PlayForAdConditionsDecorator pfaConditionsDecorator = new PlayForAdConditionsDecorator(aDecorator);

        return pfaConditionsDecorator;
    }

    /**
     * Like getEnabledRewardedAdProvider, but the chains have no conditions layer, so only provider
     * availability decides.
     */
    public static AdProvider getUnconditionedEnabledRewardedAdProvider(Activity activity) {

        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> getEnabledAdProvider");

        AdProvider enabledAdc = DUMMY_PROVIDER;

        List<PlayForAdVendorWrapper> vendorsList = GalmefenSettings.getInstance().getPlayForAdsVendorsCappedList();
        int counter = vendorsList.size();

        while(counter > 0) {

            AdType adType = AdType.fromString(vendorsList.get(vendorsListCapIndex % vendorsList.size()).getVendor());
            AdProvider ad = getUnconditionedRewardedAdProvider(adType);

            vendorsListCapIndex++;

            if (ad.isAvailable()){
                enabledAdc = ad;
                break;
            }
            counter--;
        }

        GalmefenLog.debug(methodName, "<< getEnabledAdProvider");

        return enabledAdc;
    }

    private static AdProvider getUnconditionedRewardedAdProvider(AdType adType) {

        AdProvider ap = getConcreteOrNullRewardedAdProvider(adType);

        if (ap == null) return DUMMY_PROVIDER;

        return new AnalyticsDecorator(ap, adType);
    }

    /**
     * Builds a new chain for every ad type and initializes it with null options. Each init is
     * inside its own try, so one failing vendor does not stop the rest.
     */
    public static void initAll(Activity activity) {

        for (AdType adType : AdType.values()) {
            AdProvider ad = getAdProvider(adType);

            if (ad == null) continue;
            try {
                ad.init(activity, null);
            } catch (Throwable e) {
                GalmefenLog.error(TAG, e);
            }
        }
    }

    public static void initAllRewarded(Activity activity) {

        for (AdType adType : AdType.values()) {
            AdProvider ad = getRewardedAdProvider(adType);
            if (ad == null) continue;

            try {
                ad.init(activity, null);
            } catch (Throwable e) {
                GalmefenLog.error(TAG, e);
            }
        }
    }

    /**
     * Unlike the init loops, this has no try, so an exception from one provider's onResume stops
     * the loop.
     */
    public static void resumeAll(Activity activity) {

        for (AdType adType : AdType.values()) {
            AdProvider ad = getAdProvider(adType);

            if (ad == null) continue;

            ad.onResume(activity);
        }
    }

}
