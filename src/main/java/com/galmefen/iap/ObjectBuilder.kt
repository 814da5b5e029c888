package com.galmefen.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import org.json.JSONObject

/**
 * Turns Play Billing objects into the store-independent IAP types.
 */
object ObjectBuilder {

    /**
     * Codes that ResponseCode does not list become ERROR; the message is Play Billing's debug
     * message.
     */
    fun initWith(billingResult: BillingResult): IAPResult =
        IAPResult(
            code = ResponseCode.fromValue(billingResult.responseCode),
            message = billingResult.debugMessage,
            store = Store.GOOGLE
        )

    /**
     * The receipt keeps the first product of the purchase as its sku and the purchase's original
     * JSON.
     */
    fun initWith(purchase: Purchase, processResult: IAPResult = IAPResult(store = Store.GOOGLE)): IAPReceipt =
        IAPReceipt(
            sku = purchase.products.firstOrNull(),
            purchaseToken = purchase.purchaseToken,
            json = JSONObject(purchase.originalJson),
            processResult = processResult
        )

    /**
     * A subscription is described by its first offer, the one launchBillingFlow buys: the last
     * pricing phase is the regular price and period, and a free phase before it is the free trial.
     * A one-time product is described by its one-time offer.
     */
    fun initWith(productDetails: ProductDetails): IAPProductDetails {
        // Only the first subscription offer is read, and a product with subscription offers never
        // falls through to the one-time offer.
        val offer = productDetails.subscriptionOfferDetails?.firstOrNull()
        if (offer != null) {
            val phases = offer.pricingPhases.pricingPhaseList
            // Null when the offer has no phases; all price fields then stay null.
            val regular = phases.lastOrNull()
            // The last phase is left out so a regular price of 0 is not taken for a trial. Phases
            // [0 for P1W, 4.99 for P1M] give trial P1W, period P1M.
            val freeTrial = phases.dropLast(1).firstOrNull { it.priceAmountMicros == 0L }
            return IAPProductDetails(
                productDetails.productId,
                productDetails.title,
                regular?.formattedPrice,
                regular?.priceAmountMicros,
                regular?.priceCurrencyCode,
                regular?.billingPeriod,
                freeTrial?.billingPeriod
            )
        }
        val oneTime = productDetails.oneTimePurchaseOfferDetails
        return IAPProductDetails(
            productDetails.productId,
            productDetails.title,
            oneTime?.formattedPrice,
            oneTime?.priceAmountMicros,
            oneTime?.priceCurrencyCode,
            null,
            null
        )
    }
}

/**
 * Short form for logs, e.g. "OK (0): message".
 */
fun BillingResult.description(): String =
    "${ResponseCode.fromValue(responseCode)} ($responseCode): $debugMessage"
