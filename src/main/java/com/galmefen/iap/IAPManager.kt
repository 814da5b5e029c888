/*
 * Wraps the Google Play Billing client behind IAPProtocol and forwards each billing callback to
 * one IAPStateListener as IAPResult or receipt objects built by ObjectBuilder. initialize must run
 * before any other call, because it stores the listener, builds the client with this object as its
 * purchase listener and starts the connection. The outcome of setup arrives later in
 * onBillingSetupFinished. Product queries add ProductDetails to productList, which
 * launchBillingFlow searches by product id. Purchase updates from the client and from
 * queryPurchases both pass through onPurchasesUpdated into handlePurchases, which reports receipts
 * and asks the listener to acknowledge purchased items that are not yet acknowledged.
 */
package com.galmefen.iap

import android.app.Activity
import android.content.Context
import android.content.Intent

import bolts.Task

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams

import timber.log.Timber

class IAPManager : IAPProtocol, BillingClientStateListener, PurchasesUpdatedListener,
    ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Declared lateinit, so calling destroy, launchBillingFlow or a query before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var listener: IAPStateListener
    /**
     * Grows with every product-details response and is emptied only by destroy; launchBillingFlow
     * uses the first entry whose productId matches.
     */
    private var productList = mutableSetOf<ProductDetails>()
    /**
     * Holds the order ids of the most recently handled batch only, because handlePurchases clears
     * it before adding the ids of each new batch.
     */
    private val processedPurchases = mutableSetOf<String>()

    fun completeBillingFlow(data: Intent) {
    }

    /**
     * Clears the product cache but keeps the listener and processedPurchases; the connection is
     * ended only while the client reports ready.
     */
    override fun destroy() {
        Timber.d("destroy")
        productList.clear()
        if (billingClient.isReady) {
            Timber.d("closing connections")
            billingClient.endConnection()
        }
    }

    override fun initialize(context: Context, listener: IAPStateListener) {
        Timber.d("initialize Google with listener: $listener")
        this.listener = listener
        // Pending purchases are enabled for one-time products, so such purchases can arrive with a
        // pending state; setListener(this) routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient
            .newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener(this)
            .build()
        connectBillingClient()
    }

    /**
     * Only products already loaded by queryProductsDetails can be launched; an unknown sku falls
     * through to the error result at the end.
     */
    override fun launchBillingFlow(sku: String, activity: Activity) {
        Timber.d("sku: $sku isReady ${billingClient.isReady} activity: $activity")
        val productDetail = productList.firstOrNull { p -> p.productId == sku }
        productDetail?.let { it ->
            Timber.d("launch billing flow with product: $it")
            // Takes the first subscription offer; a product without subscription offer details
            // gives null here and is reported as an error.
            val offerToken = it.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (offerToken == null) {
                listener.onLaunchBillingFlowResponse(
                    IAPResult(
                        code = ResponseCode.ERROR,
                        message = "launch billing error: not found for product $sku",
                        store = Store.GOOGLE
                    )
                )
                return
            }
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .setOfferToken(offerToken)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // This result only tells whether the purchase screen was started; the purchase itself
            // is reported later through onPurchasesUpdated.
            val result = billingClient.launchBillingFlow(activity, billingFlowParams)
            Timber.d("launch billing result :${result.description()}")
            listener.onLaunchBillingFlowResponse(ObjectBuilder.initWith(result))
            return
        }
        listener.onLaunchBillingFlowResponse(
            IAPResult(
                code = ResponseCode.ERROR,
                message = "launch billing error: not found for product $sku",
                store = Store.GOOGLE
            )
        )
    }

    /**
     * Runs on a bolts background thread, and the Task ends once the request is handed to the
     * client; the store's answer arrives in onAcknowledgePurchaseResponse.
     */
    fun acknowledgePurchaseOnStoreServer(receipt: IAPReceipt): Task<Unit> = Task.callInBackground {
        Timber.d("acknowledgeOnGoogleServer")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(receipt.purchaseToken)
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams.build(),
            this
        )
    }

    /**
     * Only logs the result, so the listener is never told whether acknowledgement succeeded.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        Timber.d("billingResult: ${billingResult.description()}")
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected")
        // Only forwards the event; reconnecting is left to the caller through restartConnection.
        listener.onBillingServiceDisconnected()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("onBillingSetupFinished result: ${billingResult.description()}")
        // Only OK counts as success; every other code is converted and passed to
        // onBillingSetupFailed.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                listener.onBillingSetupCompleted()
            }
            else -> {
                listener.onBillingSetupFailed(ObjectBuilder.initWith(billingResult))
            }
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: QueryProductDetailsResult
    ) {
        Timber.d("billingResult: ${billingResult.description()} products: $productDetails")
        val productDetailsList = productDetails.productDetailsList
        // New details are added to the cache, and the listener receives the whole cache rather
        // than just this response. For example, querying A and then B makes the second callback
        // report both A and B.
        productList.addAll(productDetailsList)
        val result = ObjectBuilder.initWith(billingResult)
        val products = productList.map { ObjectBuilder.initWith(it) }
        listener.onProductDetailsResponse(result, products)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Timber.d("result: ${billingResult.description()} purchases: $purchases ")
        // A null purchase list with OK, or any non-OK code, is reported with the converted result
        // and no receipts.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
        } else {
            listener.onPurchasesUpdatedResponse(ObjectBuilder.initWith(billingResult), null)
        }
    }

    override fun queryProductsDetails(billingType: BillingType, products: Set<String>) {
        Timber.d("billingType: $billingType products: $products")
        // CONSUMABLE and INAPP both become INAPP for the store, so only the caller keeps that
        // distinction.
        val productType = when (billingType) {
            BillingType.SUBS -> BillingClient.ProductType.SUBS
            BillingType.INAPP -> BillingClient.ProductType.INAPP
            BillingType.CONSUMABLE -> BillingClient.ProductType.INAPP
        }

        val queryProduct = products.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(queryProduct)
                .build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this)
    }

    override fun queryPurchases(billingType: BillingType, retrieveFullHistory: Boolean) {
        Timber.d("query purchases")
        // The result goes through onPurchasesUpdated, so queried purchases get the same batch
        // check and acknowledgement handling as live updates.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(billingType.value)
                .build()
        ) { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }
    }

    override fun queryUserData() {
        Timber.d("nothing to do here")
    }

    override fun restartConnection() {
        connectBillingClient()
    }

    fun connectBillingClient() {
        // The guard means repeated calls while the client is ready do nothing.
        if (!billingClient.isReady) {
            Timber.d("starting connection...")
            billingClient.startConnection(this)
        }
    }

    fun handlePurchases(purchases: MutableList<Purchase>) {
        Timber.d("purchases: $purchases")

        // skip the update when every order id was already handled by the previous one
        val alreadyBeenProcessed = if (processedPurchases.isNotEmpty()) {
            // If the previous batch was {A, B}, a batch [A] is skipped and [A, C] is handled. An
            // empty purchase list is skipped whenever the set is non-empty, because containsAll of
            // an empty list is true.
            processedPurchases.containsAll(purchases.map { it.orderId })
        } else {
            // With no earlier batch recorded, the first batch is always handled.
            false
        }
        Timber.d("alreadyBeenProcessed: $alreadyBeenProcessed, processedPurchases: $processedPurchases")
        if (alreadyBeenProcessed) {
            Timber.d("purchases have already been processed, return")
            return
        }
        val purchaseReceiptResults = purchases.map { p ->
            Timber.d(p.toString())
            val receiptResult: IAPReceipt = when (p.purchaseState) {
                PurchaseState.PURCHASED.value -> {
                    // Acknowledgement is handed to the listener instead of the store, and the
                    // receipt is still returned with a default result.
                    if (!p.isAcknowledged && p.purchaseState == PurchaseState.PURCHASED.value) {
                        acknowledgeOnRemoteServer(p)
                    }
                    ObjectBuilder.initWith(p, IAPResult(store = Store.GOOGLE))
                }
                // A pending purchase is reported as ITEM_NOT_OWNED until the payment completes.
                PurchaseState.PENDING.value -> {
                    ObjectBuilder.initWith(
                        p, IAPResult(
                            code = ResponseCode.ITEM_NOT_OWNED,
                            message = "this purchase is pending, please complete the purchase first",
                            store = Store.GOOGLE
                        )
                    )
                }
                else -> {
                    // Any other purchase state is logged and reported as DEVELOPER_ERROR.
                    Timber.d("purchase state: ${p.purchaseState}")
                    ObjectBuilder.initWith(
                        p, IAPResult(
                            code = ResponseCode.DEVELOPER_ERROR,
                            store = Store.GOOGLE
                        )
                    )
                }
            }
            receiptResult
        }
        // Clearing first limits the skip check to the immediately previous batch, so a batch that
        // repeats an older one is handled again.
        processedPurchases.clear()
        // A purchase with a null orderId throws here after all receipts have been built but before
        // the listener is called.
        processedPurchases.addAll(purchases.map { p -> p.orderId!! })
        listener.onPurchasesUpdatedResponse(
            IAPResult(ResponseCode.OK, null, Store.GOOGLE),
            purchaseReceipts = purchaseReceiptResults
        )
    }

    private fun acknowledgeOnRemoteServer(purchase: Purchase) {
        // The listener callback runs on a background thread, so the listener must not assume it is
        // on the caller's thread.
        Task.callInBackground {
            Timber.d("acknowledgeOnRemoteServer $purchase")
            listener.onAcknowledgeOnRemoteServer(ObjectBuilder.initWith(purchase))
        }
    }
}
