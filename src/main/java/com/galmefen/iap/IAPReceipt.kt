package com.galmefen.iap

import org.json.JSONObject

/**
 * A purchase as the store reported it: the product id, the token to acknowledge it with, the
 * store's original purchase JSON, and whether the purchase could be processed (OK when it is
 * owned).
 */
data class IAPReceipt(
    val sku: String?,
    val purchaseToken: String,
    val json: JSONObject,
    val processResult: IAPResult
)
