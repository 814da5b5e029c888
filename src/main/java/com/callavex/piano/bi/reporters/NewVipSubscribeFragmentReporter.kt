/*
 * Passes purchase-screen details to the shared BI manager returned by
 * GalmefenApplication.biManager() and queues purchase events built from that manager's current
 * values. The event methods read biContext, iapOffering, getIapType(), song and, for some events,
 * iap or iapResponse at the moment each is called.
 */
package com.callavex.piano.bi.reporters

import com.callavex.piano.GalmefenApplication
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue

class NewVipSubscribeFragmentReporter {
    /**
     * All four nullable values go through as given, with no null check here.
     */
    fun updateIap(currencyCode: String?, id: String?, price: Float?, priceString: String?) =
            GalmefenApplication.biManager().updateIap(currencyCode, id, price, priceString)

    fun updateIapResponse(success: Boolean?, errorMessage: String?) =
            GalmefenApplication.biManager().updateIapResponse(success, errorMessage)

    fun updateIapOffering(
            screenType: String?,
            defaultItemId: String?,
            item1Id: String?,
            item2Id: String?,
            item3Id: String?) =
            GalmefenApplication.biManager().updateIapOffering(screenType, defaultItemId, item1Id, item2Id, item3Id)

    /**
     * Each argument calls biManager() again, and the finished event object is handed to queue.
     */
    fun iapStart() = queue(BI.IapStartEvent(
            GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().iapOffering,
            GalmefenApplication.biManager().getIapType(), GalmefenApplication.biManager().song))
    /**
     * Unlike the start and cancel events, the select event also carries the manager's iap value.
     */
    fun iapSelect() = queue(BI.IapSelectEvent(
            GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().iap,
            GalmefenApplication.biManager().iapOffering, GalmefenApplication.biManager().getIapType(), GalmefenApplication.biManager().song))
    fun iapCancel() = queue(BI.IapCancelEvent(
            GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().iapOffering,
            GalmefenApplication.biManager().getIapType(), GalmefenApplication.biManager().song))
    /**
     * Only the complete event includes iapResponse.
     */
    fun iapComplete() = queue(BI.IapCompleteEvent(
            GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().iap,
            GalmefenApplication.biManager().iapOffering, GalmefenApplication.biManager().iapResponse,
            GalmefenApplication.biManager().getIapType(), GalmefenApplication.biManager().song))


}
