/*
 * Keeps one process-wide IAppPurchaseStateManager, built as an AppPurchaseStateManager on the
 * first getInstance call.
 */
package com.callavex.piano.utils.billing;

import android.content.Intent;

public class InAppPurchaseState {
    private static IAppPurchaseStateManager stateManager;

    public static IAppPurchaseStateManager getInstance() {
        // Created only on first use; every later call returns the same instance.
        if (stateManager == null) {
            stateManager = new AppPurchaseStateManager();
        }
        return stateManager;
    }

    public interface IAppPurchaseStateManager {
        void dispose();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
