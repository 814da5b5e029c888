// Stand-in for the Google Play Billing library (not served by the registry): told how a connection to the store went.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
