/*
 * Receives AppsFlyer attribution callbacks. When conversion data arrives, it is stored in
 * GalmefenSettings as external attribution properties; when conversion fails, the error message is
 * stored there instead. App-open attribution and attribution failure are only logged, through
 * debug output that GalmefenLog discards.
 */
package com.callavex.piano.utils;

import com.appsflyer.AppsFlyerConversionListener;
import com.callavex.piano.GalmefenSettings;

import java.util.Map;

public class GalmefenAFConversionListener implements AppsFlyerConversionListener {


    public static final String TAG = "GalmefenAFConversionListener";

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {

        // The message reuses the install-conversion wording, although this is the app-open
        // callback.
        GalmefenLog.debug(TAG, "onInstallConversionDataLoaded: " + conversionData.toString());
    }

    @Override
    public void onAttributionFailure(String errorMessage) {

        GalmefenLog.debug(TAG, "onInstallConversionFailure " + errorMessage);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {

        GalmefenLog.debug(TAG, "onInstallConversionDataLoaded: " + conversionData.toString());
        // The whole map is handed over as received, with no keys filtered here.
        GalmefenSettings.getInstance().setExternalAttributionProperties(conversionData);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {

        GalmefenLog.debug(TAG, "onInstallConversionFailure " + errorMessage);

        GalmefenSettings.getInstance().setExternalAttributionError(errorMessage);
    }
}
