package com.galmefen.iap

/**
 * Receives every result of an IAPProtocol implementation.
 */
interface IAPStateListener {

    /**
     * A purchased but not yet acknowledged receipt; the listener validates it and acknowledges it
     * on the store.
     */
    fun onAcknowledgeOnRemoteServer(purchaseReceipt: IAPReceipt)

    fun onBillingServiceDisconnected()

    fun onBillingSetupCompleted()

    fun onBillingSetupFailed(result: IAPResult)

    fun onLaunchBillingFlowResponse(result: IAPResult)

    /**
     * productDetailsList may be null, so handle null as well as an empty list.
     */
    fun onProductDetailsResponse(result: IAPResult, productDetailsList: List<IAPProductDetails>?)

    /**
     * purchaseReceipts is null when the update failed.
     */
    fun onPurchasesUpdatedResponse(result: IAPResult, purchaseReceipts: List<IAPReceipt>?)

    fun onRevokeSubscription(purchaseReceipt: IAPReceipt)

    /**
     * IAPUser has no fields, so a user here carries no data.
     */
    fun onUserDataUpdatedResponse(result: IAPResult, newUser: IAPUser?)
}
