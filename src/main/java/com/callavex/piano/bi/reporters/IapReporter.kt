/*
 * Reports the in-app purchase flow as BI events. The three update methods pass the purchase item,
 * the offer shown and the purchase response to the manager's matching update methods and return
 * their results. The start, select, cancel and complete events then read the manager's iap,
 * iapOffering and iapResponse along with the context, IAP type and song, so the updates must come
 * before the events that carry them. Because it is an object with @JvmStatic members, Java code
 * can call it directly without an instance.
 */
package com.callavex.piano.bi.reporters

import android.content.Context
import com.callavex.piano.AppsFlyerReporter
import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.queue
import com.callavex.piano.bi.events.BI
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper

/**
 * Report in-app purchase events.
 */
object IapReporter {

    @JvmStatic
    fun updateIap(currencyCode: String?, id: String?, price: Float?, priceString: String?):BI.Iap? {
        return GalmefenApplication.biManager().updateIap(currencyCode, id, price, priceString)
    }

    @JvmStatic
    fun updateIapOffering(screenType: String?, defaultItemId: String?, item1Id: String?, item2Id: String?, item3Id: String?): BI.IapOffering? {
        return GalmefenApplication.biManager().updateIapOffering(screenType, defaultItemId, item1Id, item2Id, item3Id)
    }

    @JvmStatic
    fun updateIapResponse(success: Boolean?, errorMessage: String?): BI.IapResponse? {
        return GalmefenApplication.biManager().updateIapResponse(success, errorMessage)
    }

    @JvmStatic
    fun iapCancel() {
        // The cancel and start events carry no item and no response, only the offering, the IAP
        // type and the song.
        queue(BI.IapCancelEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().iapOffering,
                GalmefenApplication.biManager().getIapType(),
                GalmefenApplication.biManager().song
        ))
    }

    @JvmStatic
    fun iapComplete(context: Context, subscriptionListingDetails: PurchaseItemWrapper) {
        // This is the only event here that carries the response, so updateIapResponse should run
        // before it.
        queue(BI.IapCompleteEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().iap,
                GalmefenApplication.biManager().iapOffering,
                GalmefenApplication.biManager().iapResponse,
                GalmefenApplication.biManager().getIapType(),
                GalmefenApplication.biManager().song
        ))
        // After the BI event is queued, the purchase is also reported to AppsFlyer with the item's
        // id, its price converted to Float and its currency.
        AppsFlyerReporter.reportPurchase(context, subscriptionListingDetails.id, subscriptionListingDetails.priceValue.toFloat(), subscriptionListingDetails.currency)
    }

    @JvmStatic
    fun iapSelect() {
        queue(BI.IapSelectEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().iap,
                GalmefenApplication.biManager().iapOffering,
                GalmefenApplication.biManager().getIapType(),
                GalmefenApplication.biManager().song
        ))
    }

    @JvmStatic
    fun iapStart() {
        queue(BI.IapStartEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().iapOffering,
                GalmefenApplication.biManager().getIapType(),
                GalmefenApplication.biManager().song
        ))
    }
}
