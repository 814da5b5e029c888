/*
 * Wraps one IAPManager created with the controller and forwards each billing call to it unchanged,
 * keeping no state of its own; connection setup, queries, purchase flow and teardown all go
 * through that single manager.
 */
package com.galmefen.iap

import android.app.Activity
import android.content.Context
import android.content.Intent

class IAPController {

    @JvmField
    val iapManager = IAPManager()

    fun acknowledgePurchaseOnStoreServer(iapReceipt: IAPReceipt) {
        iapManager.acknowledgePurchaseOnStoreServer(iapReceipt)
    }

    fun completeBillingFlow(data: Intent) {
        iapManager.completeBillingFlow(data)
    }

    fun destroy() {
        iapManager.destroy()
    }

    fun initialize(context: Context, listener: IAPStateListener) {
        iapManager.initialize(context, listener)
    }

    fun launchBillingFlow(sku: String, activity: Activity) {
        iapManager.launchBillingFlow(sku, activity)
    }

    fun queryProductsDetails(billingType: BillingType, products: Set<String>) {
        iapManager.queryProductsDetails(billingType, products)
    }

    fun queryPurchases(billingType: BillingType, retrieveFullHistory: Boolean = false) {
        iapManager.queryPurchases(billingType, retrieveFullHistory)
    }

    fun queryUserData() {
        iapManager.queryUserData()
    }

    fun restartConnection() {
        iapManager.restartConnection()
    }
}
