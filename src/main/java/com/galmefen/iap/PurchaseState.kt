package com.galmefen.iap

/**
 * Purchase states a receipt is built from; the values are those of Play Billing's
 * Purchase.PurchaseState.
 */
enum class PurchaseState(val value: Int) {
    /**
     * Play Billing's UNSPECIFIED_STATE, 0, has no entry.
     */
    PURCHASED(1),
    PENDING(2)
}
