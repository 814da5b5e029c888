// Stand-in for the AppLovin SDK (not served by the registry): initialization is accepted and nothing is sent.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    private static boolean initialized;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
