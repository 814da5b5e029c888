package com.galmefen.iap

/**
 * The store a result or receipt came from.
 */
enum class Store {
    /**
     * The only entry, so ObjectBuilder stamps every Play Billing result with it.
     */
    GOOGLE
}
