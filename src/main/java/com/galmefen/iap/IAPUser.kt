package com.galmefen.iap

/**
 * The store's user, reported by onUserDataUpdatedResponse. Google Play has no user data to query,
 * so nothing is reported for it.
 */
class IAPUser
