/*
 * Forwards purchase-state calls, disposal and activity results, unchanged to the
 * InAppPurchaseWrapper singleton; it is the implementation that InAppPurchaseState hands out.
 */
package com.callavex.piano.utils.billing;

import android.content.Intent;

import com.callavex.piano.wrappers.InAppPurchaseWrapper;

public class AppPurchaseStateManager implements InAppPurchaseState.IAppPurchaseStateManager {
    @Override
    public void dispose() {
        InAppPurchaseWrapper.getInstance().dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InAppPurchaseWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
