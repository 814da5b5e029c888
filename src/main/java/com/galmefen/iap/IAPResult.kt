package com.galmefen.iap

/**
 * Outcome of a store request. error is the message, or the code's name when there is none.
 */
data class IAPResult(
    val code: ResponseCode = ResponseCode.OK,
    val message: String? = null,
    val store: Store
) {
    /**
     * Example: code USER_CANCELED with a null message gives "USER_CANCELED".
     */
    val error: String
        get() = message ?: code.name
}
