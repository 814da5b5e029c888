package com.galmefen.iap

import android.app.Activity
import android.content.Context

/**
 * The store operations; results go to the IAPStateListener given to initialize.
 */
interface IAPProtocol {

    fun destroy()

    /**
     * Must come before the other calls, since it supplies the listener that receives their
     * results.
     */
    fun initialize(context: Context, listener: IAPStateListener)

    fun launchBillingFlow(sku: String, activity: Activity)

    fun queryProductsDetails(billingType: BillingType, products: Set<String>)

    fun queryPurchases(billingType: BillingType, retrieveFullHistory: Boolean)

    fun queryUserData()

    fun restartConnection()
}
