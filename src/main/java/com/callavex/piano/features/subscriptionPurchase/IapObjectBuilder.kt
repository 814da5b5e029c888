/*
 * Turns a store product's details into a PurchaseItemWrapper keyed by its sku. It copies the
 * price, currency, trial and period fields and shortens the title to the text before its first
 * dash.
 */
package com.callavex.piano.features.subscriptionPurchase

import com.callavex.piano.utils.Strings
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper
import com.galmefen.iap.IAPProductDetails

object IapObjectBuilder {
  fun initWith(product: IAPProductDetails): PurchaseItemWrapper {
    val itemWrapper = PurchaseItemWrapper(product.sku)

    itemWrapper.price = product.price
    // The micros amount becomes a double unchanged, so 1990000 micros gives 1990000.0, and a
    // missing amount gives 0.0.
    itemWrapper.priceValue = product.getPriceAmountMicros()?.toDouble() ?: 0.0
    itemWrapper.currency = product.priceCurrencyCode
    itemWrapper.isTrial = product.freeTrialPeriod != null
    itemWrapper.trialPeriod = product.freeTrialPeriod

    //Get short product title
    if (!Strings.isNullOrEmpty(product.title)) {
      var firstDashIndex: Int? = product.title?.indexOf("-")

      // With no dash, indexOf returns -1, and a dash at index 0 gives 0; both keep the whole
      // title. For "Premium - Piano", the dash is at 8, so the title becomes "Premium".
      if (firstDashIndex == null || firstDashIndex < 1) {
        firstDashIndex = product.title?.length
      }

      itemWrapper.title = firstDashIndex?.let { product.title?.substring(0, it)?.trim { c -> c <= ' ' } }
    }
    itemWrapper.period = product.subscriptionPeriod

    return itemWrapper
  }
}
