/*
 * Wraps the AdColony SDK as a single shared interstitial ad provider. init configures the SDK,
 * registers the reward listener and asks for a first interstitial. The handler built with this
 * wrapper receives that request's result, and the static setAd stores the loaded ad. isAvailable
 * and onResume ask for a new ad whenever none is held or the held one has expired. show plays the
 * held ad. A reward from the SDK is held in lastReward until the next onResume, which passes it to
 * the completion listener and clears it.
 */
package com.callavex.piano.wrappers.ads;

import app.util.TextHelpers;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.callavex.piano.features.playForAds.providers.AdColonyInterstitialHandler;
import com.callavex.piano.utils.GalmefenLog;

import java.util.Map;

public class AdColonyWrapper extends BaseAdProvider {

    public static final String TAG = AdColonyWrapper.class.getSimpleName();

    /**
     * Created lazily by getInstance and then shared, so every caller works with the same ad and
     * pending reward.
     */
    private static AdColonyWrapper instance = null;
    private boolean isAvailable = true;
    private AdColonyInterstitial ad;
    /**
     * Pending reward from the SDK. It is null when nothing is waiting to be reported.
     */
    private AdColonyReward lastReward;

    /**
     * The SDK calls this when a rewarded view ends. It only stores the reward, and reporting waits
     * until onResume, once the app is back in front.
     */
    private AdColonyRewardListener rewardListener = adColonyReward -> {

        String zoneId = adColonyReward.getZoneID();

        GalmefenLog.debug(TAG, ">> AdColony.onReward");
        GalmefenLog.debug(TAG, "status=" + (adColonyReward.success() ? "YES" : "NO"));
        GalmefenLog.debug(TAG, "amount=" + adColonyReward.getRewardAmount());
        GalmefenLog.debug(TAG, "zoneId=" + zoneId);

        // Kept until the next resume, where it is reported to the listener
        lastReward = adColonyReward;

        GalmefenLog.debug(TAG, "<< AdColony.onReward");
    };

    /**
     * Passed to each requestInterstitial call, so every load result reaches the same handler,
     * built with this wrapper.
     */
    private AdColonyInterstitialListener availabilityListener = new AdColonyInterstitialHandler(this, 1);

    /**
     * Reports and clears the pending reward. lastReward is set to null even when no completion
     * listener is set, so in that case the reward is logged as an error and not reported later.
     */
    private void checkEarnedCoins() {
        if (lastReward != null) {
            checkEarnedCoins(lastReward);
            lastReward = null;
        }
    }

    /**
     * Not synchronized. The first call builds the instance and later calls return it.
     */
    public static AdColonyWrapper getInstance() {

        if (instance == null) {
            instance = new AdColonyWrapper();
        }

        return instance;
    }

    private AdColonyWrapper() {
    }

    /**
     * Static setter taking the wrapper, so code outside this class can store the interstitial it
     * loaded.
     */
    public static void setAd(AdColonyWrapper wrapper, AdColonyInterstitial ad) {
        wrapper.ad = ad;
    }

    public static AdColonyInterstitialListener getAvailabilityListener(AdColonyWrapper wrapper) {
        return wrapper.availabilityListener;
    }

    @Override
    public String getName() {
        return "AdColony";
    }

    @Override
    public void init(Activity activity, Map<String, Object> options) {

        GalmefenLog.debug(TAG, ">> start");

        String version = null;
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }

        // The version is null when the package lookup failed, and it is still joined into the
        // options string.
        String clientOptions = TextHelpers.concatThree("version:", version,",store:google");
        AdColony.configure(activity, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        GalmefenLog.debug(TAG, "<> start, clientOptions = " + clientOptions);

        AdColony.setRewardListener(rewardListener);

        GalmefenLog.debug(TAG, "<< start");

        // Ask for an ad
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
    }

    @Override
    public boolean isAvailable() {

        // Has a side effect: with no ad, or an expired one, it asks for a new interstitial and
        // answers false. It turns true only once an unexpired ad has been stored through setAd.
        if ( ad == null || ad.isExpired()){
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
            return false;
        }
        return true;
    }

    @Override
    public void onPause(Activity activity) {

        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> pause");

        if(activity != null) {
            // Undoes the keep-screen-on flag that show sets while an ad plays.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        GalmefenLog.debug(methodName, "<< pause");
    }

    @Override
    public void onResume(Activity activity) {
        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> resume");

        // Asks for a replacement ad on return, so a later isAvailable can succeed without waiting
        // for a new request.
        if ( ad == null || ad.isExpired()){
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", availabilityListener, new AdColonyAdOptions());
        }

        // Runs after the ad request, so a reward earned during the ad just shown is reported now.
        checkEarnedCoins();

        GalmefenLog.debug(methodName, "<< resume");
    }

    @Override
    public boolean show(Activity activity)
    {
        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> show");

        // The screen is kept on while the ad plays, and onPause clears the flag.
        if ( activity != null ){
            activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if ( ad != null && !ad.isExpired()){
            ad.show();
        }

        GalmefenLog.debug(methodName, "<< show");

        // Always true. Whether an unexpired ad is held only decides if ad.show() runs.
        return true;
    }

    /**
     * Reports the given reward to the completion listener.
     *
     * @param reward current reward
     */

    private void checkEarnedCoins( AdColonyReward reward ){

        String methodName = TAG;

        GalmefenLog.debug(methodName, ">> checkEarnedCoins");

        // Success reports (true, amount). A failed or null reward reports (false, 0). With no
        // listener nothing is reported.
        if ( onAdCompletedListener != null ){

            if( reward != null ){
                if(reward.success()){
                    GalmefenLog.debug(methodName, "rewarded successfully : " + reward.getRewardAmount());
                    onAdCompletedListener.onAdCompleted(true, reward.getRewardAmount());
                } else {
                    GalmefenLog.debug(methodName, "reward failed ");
                    onAdCompletedListener.onAdCompleted(false, 0);
                }
            } else {
                GalmefenLog.debug(methodName, "reward == null");
                onAdCompletedListener.onAdCompleted(false, 0);
            }
        } else {
            GalmefenLog.error(methodName, "<> checkEarnedCoins - callback == NULL");
        }

        GalmefenLog.debug(methodName, "<< checkEarnedCoins");
    }


}
