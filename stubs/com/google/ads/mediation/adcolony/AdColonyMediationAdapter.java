// Stand-in for the AdMob AdColony mediation adapter (not served by the registry): holds the shared AdColony app options.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {

    private static final AdColonyAppOptions APP_OPTIONS = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return APP_OPTIONS;
    }
}
