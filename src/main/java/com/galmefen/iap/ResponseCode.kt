package com.galmefen.iap

/**
 * Store-independent result code. The values are those of Play Billing's
 * BillingClient.BillingResponseCode, so a Google result maps by value.
 */
enum class ResponseCode(val value: Int) {
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    /**
     * The default code of IAPResult.
     */
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    NETWORK_ERROR(12);

    companion object {
        /**
         * An unknown value becomes ERROR.
         */
        fun fromValue(value: Int): ResponseCode = values().firstOrNull { it.value == value } ?: ERROR
    }
}
