package com.galmefen.iap

import com.android.billingclient.api.BillingClient

/**
 * Kind of product to query; value is the Play Billing product type. Consumables are in-app
 * products to the store.
 */
enum class BillingType(val value: String) {
    SUBS(BillingClient.ProductType.SUBS),
    INAPP(BillingClient.ProductType.INAPP),
    /**
     * Same value as INAPP, so only the enum entry itself tells consumables apart.
     */
    CONSUMABLE(BillingClient.ProductType.INAPP)
}
