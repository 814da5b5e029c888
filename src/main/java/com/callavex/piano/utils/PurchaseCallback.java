/*
 * Receives the result of buying an item and hands it to SubscriptionsHelper, together with a
 * client action that reacts to the outcome.
 */
package com.callavex.piano.utils;

import android.app.Activity;

import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

public final class PurchaseCallback implements InAppPurchaseWrapper.BuyItemCallback {

    public final PurchaseItemWrapper item;
    public final Activity activity;
    public final String sourceName;

    public PurchaseCallback(Activity activity, PurchaseItemWrapper item, String sourceName){
        this.item = item;
        this.activity = activity;
        this.sourceName = sourceName;
    }

    @Override
    public final void done(boolean success, Purchase purchase, int error) {

        // The action keeps this callback and the purchase, so it can read the item id, activity
        // and source name when success or failure is reported.
        SubscriptionsHelper.ClientAction clientAction = new SubscriptionClientAction(this, purchase);

        SubscriptionsHelper.processSubscriptionCallback(item, success, purchase, error, activity, clientAction);
    }

}
