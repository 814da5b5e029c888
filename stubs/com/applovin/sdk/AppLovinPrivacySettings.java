// Stand-in for the AppLovin SDK (not served by the registry): the user's consent, kept but never sent.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean userConsent, Context context) {
        hasUserConsent = userConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
