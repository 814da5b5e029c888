// Stand-in for the Google Play Billing library (not served by the registry): the answer to a product details query.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
