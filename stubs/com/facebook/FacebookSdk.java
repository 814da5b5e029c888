// Stand-in for the Facebook SDK (not served by the registry): holds the application context once initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * Called at start-up by com.facebook.internal.FacebookInitProvider, as in the real SDK.
     */
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * @throws IllegalStateException before sdkInitialize
     */
    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context == null) {
            // The real SDK throws FacebookSdkNotInitializedException here instead.
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return context;
    }
}
