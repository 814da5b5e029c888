/*
 * Keeps the app's view of store subscriptions and products in step with the billing library and
 * turns that into VIP state. configure() creates and initializes an IAPController with this object
 * as its listener; once setup completes, stored items are loaded and user data, product details
 * and purchases are queried for both subscription and one-time types. Product details replace
 * known items in two maps, one keyed by SKU and one by lowercased billing period, and are saved
 * back to settings; receipts with an OK result collect in ownedSubscriptions. Both responses end
 * in setUserParams, which derives VIP state from that list, and results are forwarded to every
 * handler added through registerHandler.
 */
package com.callavex.piano.features.subscriptionPurchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.FeatureActivationListener;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.features.popups.PopupLogic;
import com.callavex.piano.features.popups.PopupType;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.InAppPurchaseWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;
import com.galmefen.iap.BillingType;
import com.galmefen.iap.IAPController;
import com.galmefen.iap.IAPProductDetails;
import com.galmefen.iap.IAPReceipt;
import com.galmefen.iap.IAPResult;
import com.galmefen.iap.IAPStateListener;
import com.galmefen.iap.IAPUser;
import com.galmefen.iap.ResponseCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its own BillingProcessor handler methods are left empty; instead, billing events are forwarded
 * to the handlers registered with it.
 */
public class SubscriptionPurchaseController implements FeatureActivationListener,
        BillingProcessor.IBillingHandler, IAPStateListener {
    private static final String TAG = "SubscriptionPurchaseController";
    /**
     * Stored as the on-hold indicator whenever owned receipts exist, which clears any earlier
     * on-hold value.
     */
    public static final long NOT_VIP_ON_HOLD = -1;

    private boolean active;
    /**
     * Created by featureActivated and set to null by featureDeactivated; while it is null, the
     * sync methods log an error instead of querying.
     */
    private IAPController mProcessor;
    private List<FeatureActivationListener> activationListeners = new ArrayList<>();
    /**
     * Keys are lowercased period strings such as "p1m" or "p1y"; when two items share a period,
     * the later one wins.
     */
    private Map<String, PurchaseItemWrapper> itemsByPeriod = new HashMap<>();
    private Map<String, PurchaseItemWrapper> itemsBySKU = new HashMap<>();
    /**
     * Holds receipts whose process result was OK, in arrival order; a non-empty list means VIP,
     * and its first entry is treated as the current subscription. The synchronized wrapper makes
     * single calls atomic, but iterating the list would still need a lock on it.
     */
    private List<IAPReceipt> ownedSubscriptions = Collections.synchronizedList(new ArrayList<IAPReceipt>());
    /**
     * Keyed by each handler's hashCode, so two handlers with equal hash codes cannot both be
     * registered; the concurrent map lets callbacks iterate while handlers are added or removed.
     */
    private Map<Integer, BillingProcessor.IBillingHandler> handlers = new ConcurrentHashMap<>();
    private GalmefenSettings settings;
    /**
     * Kept per controller instance, so the approval toast in checkVip appears at most once for
     * this object's lifetime.
     */
    private boolean vipToastShownThisSession;

    public SubscriptionPurchaseController() {
        settings = GalmefenSettings.getInstance();
        vipToastShownThisSession = false;
        init();
    }

    /**
     * Wraps the receipt as a Purchase of type "sub" with its JSON and SKU; the response code is
     * only logged. Every Throwable is caught and logged, so a failed validation leaves a log line
     * and never reaches the executor running it.
     */
    public static void validatePurchaseReceipt(IAPReceipt receipt) {
        try {
            final Purchase purchase = new Purchase("sub",
                                                          receipt.getJson().toString(),
                                                          receipt.getSku());
            final int validateResponseCode = DataUtils.validatePurchaseToken(purchase);
            GalmefenLog.info(TAG, "validate purchase response code: " + validateResponseCode);
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    private void init() {
        addActivationListener(this);
    }

    private void loadItemsFromSettings() {
        GalmefenLog.debug(TAG, "loadItemsFromSettings");
        // Copied so that the fallback entries below go into a local list rather than into the list
        // settings returned.
        List<PurchaseItemWrapper> items = new ArrayList<>(settings.getPurchaseItems());
        // A new install has stored no items yet: the subscription product ids stand in until the
        // store prices them, or the VIP screens would find nothing to offer.
        if (items.isEmpty()) {
            for (String productId : settings.getIapPackageIds()) {
                items.add(new PurchaseItemWrapper(productId));
            }
        }
        // Runs again on each setup completion; the maps are not cleared, so put replaces entries
        // with the same key and keeps all others.
        for (PurchaseItemWrapper currentItem : items) {
            itemsBySKU.put(currentItem.getId(), currentItem);

            String period = currentItem.getPeriod();
            // Without a stored period the id decides: an id like "Vip_Monthly" lowercases to
            // contain "month" and becomes "P1M", stored under "p1m"; any other id falls back to
            // "P1Y", stored under "p1y".
            if(Strings.isNullOrEmpty(period)){
                if(currentItem.getId().toLowerCase().contains("month")){
                    period = "P1M";
                } else {
                    period = "P1Y";
                }
            }
            itemsByPeriod.put(period.toLowerCase(), currentItem);
        }
    }

    /**
     * Issues the user, product and purchase queries in that order and returns nothing; their
     * results are handled by the response callbacks below.
     */
    private void syncBillingDataAsync(BillingType billingType) {
        GalmefenLog.debug(TAG, "syncBillingDataAsync: billingType: " + billingType);
        syncUser();
        syncProducts(billingType);
        syncPurchases(billingType);
    }

    private void syncProducts(BillingType billingType) {
        if (mProcessor != null) {
            GalmefenLog.debug(TAG, "syncProducts: billingType: " + billingType);
            // Asks only for the SKUs already in itemsBySKU, so loadItemsFromSettings must run
            // first or the set is empty.
            mProcessor.queryProductsDetails(billingType, itemsBySKU.keySet());
        } else {
            GalmefenLog.error(TAG, "syncProducts called with null mProcessor");
        }
    }

    private void syncPurchases(BillingType billingType) {
        if (mProcessor != null) {
            GalmefenLog.debug(TAG, "syncPurchases: billingType: " + billingType);
            mProcessor.queryPurchases(billingType, false);
        } else {
            GalmefenLog.error(TAG, "syncPurchases called with null mProcessor");
        }
    }

    private void syncUser() {
        if (mProcessor != null) {
            GalmefenLog.debug(TAG, "syncUser");
            mProcessor.queryUserData();
        } else {
            GalmefenLog.error(TAG, "syncUser called with null mProcessor");
        }
    }

    /**
     * Hands validation to the application executor so the remote call does not run on the calling
     * thread.
     */
    private void validatePurchaseWithRemoteServer(@NotNull final IAPReceipt iapReceipt) {
        GalmefenApplication.getInstance().getExecutor().execute(
                () -> validatePurchaseReceipt(iapReceipt));
    }

    public void addActivationListener(FeatureActivationListener listener) {
        activationListeners.add(listener);
    }

    public void checkVip(FragmentActivity activity) {
        checkVip(activity, false);
    }

    public void configure() {
        featureActivated();
    }

    @Override
    public void featureActivated() {
        // Setup is asynchronous: items are loaded and synced only once onBillingSetupCompleted is
        // called back.
        mProcessor = new IAPController();
        mProcessor.initialize(GalmefenApplication.getInstance().getApplicationContext(), this);
        active = true;
    }

    @Override
    public void featureDeactivated() {
        active = false;
        if (mProcessor != null) {
            // After destroy the field is nulled, so later sync calls only log instead of querying
            // a destroyed controller.
            mProcessor.destroy();
            mProcessor = null;
        }
    }

    public Map<String, PurchaseItemWrapper> getItemsByPeriod() {
        return itemsByPeriod;
    }

    public Map<String, PurchaseItemWrapper> getItemsBySKU() {
        return itemsBySKU;
    }

    public PurchaseItemWrapper getProductListingDetails(String productId) {
        return getSubscriptionListingDetails(productId);
    }

    /**
     * Returns null for an SKU that was never loaded from settings, because product details replace
     * existing entries but never add new ones.
     */
    public PurchaseItemWrapper getSubscriptionListingDetails(String productId) {
        return itemsBySKU.get(productId);
    }

    /**
     * Ignores all three arguments; it only re-creates the billing controller when the feature is
     * inactive, and always reports the result as handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isActive()) {
            featureActivated();
        }
        return true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns whether any OK receipt is held, but also writes settings: with receipts it clears
     * the on-hold indicator and sets wasVip and subscriptionExist. With no receipts and wasVip
     * set, every call runs the remote on-hold check and requests the VIP_ON_HOLD popup.
     * setUserParams and checkVip both call it.
     */
    public boolean isVip() {
        boolean isVip = false;

        if (null != ownedSubscriptions) {
            isVip = !ownedSubscriptions.isEmpty();

            if (null == ownedSubscriptions || ownedSubscriptions.isEmpty()) {
                if (!settings.wasVip()) {
                    for (String productId : GalmefenSettings.getInstance().getIapPackageIds()) {
                        isVip = isVip | ownedSubscriptions.contains(productId);
                    }
                } else {
                    // Reached for a former VIP who holds no receipts, which includes each
                    // setUserParams run after a product or purchase response; unlike checkVip, no
                    // activity is passed to the popup provider here.
                    settings.setVipOnHoldIndicator(DataUtils.checkRemoteVipOnHold());
                    SongbookPopupsProvider.getInstance().showPopupIfPossible(null,
                                                                                    PopupType.VIP_ON_HOLD,
                                                                                    PopupLogic.Context.SONGBOOK);
                    GalmefenLog.info(TAG, "No Subscriptions but old subscription item exists, vipOnHold = " + settings.getVipOnHoldIndicator());
                }
            } else {
                //reset indicators
                if (!ownedSubscriptions.isEmpty()) {
                    // Having receipts records that the user has been VIP, so a later empty list
                    // takes the on-hold branch above.
                    settings.setVipOnHoldIndicator(NOT_VIP_ON_HOLD);
                    settings.setWasVip(true);
                    settings.setSubscriptionExist(true);
                }
            }
        } else {
            featureActivated();
        }
        return isVip;
    }

    @Override
    public void onAcknowledgeOnRemoteServer(@NotNull IAPReceipt purchaseReceipt) {
        GalmefenLog.debug(TAG, "onAcknowledgeOnRemoteServer");
        // Acknowledges with the store first, then queues remote validation; validation runs in the
        // background and its outcome does not affect the acknowledgement.
        mProcessor.acknowledgePurchaseOnStoreServer(purchaseReceipt);
        validatePurchaseWithRemoteServer(purchaseReceipt);
    }

    /**
     * Left empty, as are the other BillingProcessor callbacks below; this class only calls these
     * methods on its registered handlers and does not act on them itself.
     */
    @Override
    public void onBillingError(int errorCode, @androidx.annotation.Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingServiceDisconnected() {
        GalmefenLog.debug(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupCompleted() {

        GalmefenLog.debug(TAG, "onBillingSetupCompleted");
        // Items must be loaded before the syncs because syncProducts queries the SKU set they
        // fill. Handlers are told billing is ready as soon as the queries are issued, not after
        // their responses arrive.
        loadItemsFromSettings();
        syncBillingDataAsync(BillingType.SUBS);
        syncBillingDataAsync(BillingType.INAPP);

        for (BillingProcessor.IBillingHandler handler : handlers.values()) {
            handler.onBillingInitialized();
        }

    }

    @Override
    public void onBillingSetupFailed(@NotNull IAPResult result) {
        GalmefenLog.debug(TAG, "onBillingSetupFailed: " + result);
        // Dismisses the loading screen and posts the failure event as sticky, so a subscriber that
        // registers later still receives it; each handler then gets the store's code and error
        // message.
        ClearLoadingActivity.finishLoading();
        EventBus.getDefault().postSticky(GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER_FAILURE);

        for (BillingProcessor.IBillingHandler handler : handlers.values()) {
            handler.onBillingError(result.getCode().getValue(),
                                          new Throwable(result.getError()));
        }

    }

    @Override
    public void onLaunchBillingFlowResponse(@NotNull IAPResult result) {
        GalmefenLog.debug(TAG, "onLaunchBillingFlowResponse");
    }

    @Override
    public void onProductDetailsResponse(@NotNull IAPResult result, @Nullable List<IAPProductDetails> productDetailsList) {
        GalmefenLog.debug(TAG, "onProductDetailsResponse: products:" + productDetailsList);

        if (null != productDetailsList) {
            for (IAPProductDetails iapProductDetails : productDetailsList) {
                PurchaseItemWrapper newItem = IapObjectBuilder.INSTANCE.initWith(iapProductDetails);
                String sku = iapProductDetails.getSku();

                // Only SKUs already known are replaced, so a store product not listed in settings
                // is ignored. In the same way, a store period "P1M" becomes "p1m" and replaces the
                // monthly entry only if one already exists.
                if (itemsBySKU.containsKey(sku)) {
                    itemsBySKU.put(iapProductDetails.getSku(), newItem);
                }
                String period = iapProductDetails.getSubscriptionPeriod();
                if (iapProductDetails.getSubscriptionPeriod() != null && !iapProductDetails.getSubscriptionPeriod().isEmpty()) {
                    period = period.toLowerCase();
                    if (itemsByPeriod.containsKey(period)) {
                        itemsByPeriod.put(period, newItem);
                    }
                }
            }

            // Saves the priced items so that the next setup loads them instead of bare product
            // ids.
            if (!itemsBySKU.isEmpty()) {
                settings.setPurchaseItems(new ArrayList<PurchaseItemWrapper>(itemsBySKU.values()));
            }

            setUserParams();

            // Only InAppPurchaseWrapper handlers learn that prices arrived; other handlers get no
            // notice of product details.
            for (BillingProcessor.IBillingHandler handler : handlers.values()) {
                if (handler instanceof InAppPurchaseWrapper) {
                    ((InAppPurchaseWrapper) handler).onItemsPriceReceived();
                }
            }
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @androidx.annotation.Nullable PurchaseInfo details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onPurchasesUpdatedResponse(@NotNull IAPResult result, @Nullable List<IAPReceipt> purchases) {
        GalmefenLog.debug(TAG, "onPurchasesUpdatedResponse: receipts:" + purchases);

        // A non-OK response is forwarded to every handler as an error and leaves
        // ownedSubscriptions and the VIP settings untouched.
        if (result.getCode() != ResponseCode.OK) {
            for (BillingProcessor.IBillingHandler handler : handlers.values()) {
                handler.onBillingError(result.getCode().getValue(),
                                              new Throwable(result.getError()));
            }
        } else {
            // Posted as sticky on every OK response, even one that carries no receipts.
            EventBus.getDefault().postSticky(GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER_SUCCESS);

            if (purchases != null && !purchases.isEmpty()) {
                for (IAPReceipt purchase : purchases) {
                    // Receipts whose own processing failed are skipped, so they never count toward
                    // VIP.
                    if (purchase.getProcessResult().getCode() == ResponseCode.OK) {
                        ownedSubscriptions.add(purchase);
                    }
                }
            }

            setUserParams();
            if (!ownedSubscriptions.isEmpty()) {
                // Takes the first receipt in the list, which may have been added by an earlier
                // response; handlers receive its JSON with an empty signature string.
                final IAPReceipt purchase = ownedSubscriptions.get(0);
                for (BillingProcessor.IBillingHandler handler : handlers.values()) {
                    handler.onProductPurchased(purchase.getSku(),
                                                      new PurchaseInfo(purchase.getJson().toString(), ""));
                }
            }
        }
    }

    @Override
    public void onRevokeSubscription(@NotNull IAPReceipt purchaseReceipt) {
        GalmefenLog.debug(TAG, "onRevokeSubscription");
    }

    @Override
    public void onUserDataUpdatedResponse(@NotNull IAPResult result, @Nullable IAPUser newUser) {
        GalmefenLog.debug(TAG, "onUserDataUpdatedResponse: " + newUser);
    }

    /**
     * Returns true once the flow is launched, whatever the store later reports; purchaseProduct
     * below does the same.
     */
    public boolean purchase(Activity activity, String productId) {
        mProcessor.launchBillingFlow(productId, activity);
        return true;
    }

    public void purchaseMonthlySubscription(Activity activity) {

        // Looks up the lowercased key written by loadItemsFromSettings or
        // onProductDetailsResponse; if no monthly item exists, nothing is launched.
        PurchaseItemWrapper monthlyItem = getItemsByPeriod().get("p1m");
        if (monthlyItem != null) {
            purchase(activity, monthlyItem.getId());
        }

    }

    public boolean purchaseProduct(Activity activity, String productId) {
        mProcessor.launchBillingFlow(productId, activity);
        return true;
    }

    public void registerHandler(BillingProcessor.IBillingHandler handler) {
        handlers.put(handler.hashCode(), handler);
    }

    public void removeActivationListener(FeatureActivationListener listener) {
        activationListeners.remove(listener);
    }

    public void setUserParams() {
        // read the previous state before it is overwritten
        boolean wereWeVIP = settings.hasSubscription();
        // isVip can itself set subscriptionExist to true, which is why the previous value has to
        // be read before this call.
        boolean areWeVIPNow = isVip();
        settings.setSubscriptionExist(areWeVIPNow);

        if (!ownedSubscriptions.isEmpty()) {
            // Records the first receipt's SKU; with no receipts the stored item is left as it was,
            // while the type is cleared below.
            settings.setCurrentSubscriptionItem(ownedSubscriptions.get(0).getSku());
        }

        GalmefenUser.getCurrentUser().put("pianoSubscriptionActive", areWeVIPNow);

        if (ownedSubscriptions.isEmpty()) {
            settings.setCurrentSubscriptionType("");
        }

        // Only a change from VIP to non-VIP sends the broadcast: hasSubscription true and isVip
        // false sends it, while staying non-VIP sends nothing.
        if (wereWeVIP && !areWeVIPNow) {
            Intent intent = new Intent("became_non_vip_action");
            GalmefenApplication.getInstance().sendBroadcast(intent);
        }
    }

    public void unregisterHandler(BillingProcessor.IBillingHandler handler) {
        // Removes by hash code, so it drops whichever handler was stored under that code.
        handlers.remove(handler.hashCode());
    }

    /**
     * Only the toast is limited per instance; the "became_vip_action" broadcast and the
     * VIP_ON_HOLD popup request happen on every call while VIP. The toast joins the two strings
     * with a platform line separator via %n.
     */
    public void checkVip(FragmentActivity activity, boolean showToast) {
        if (isVip()) {
            if(showToast && !vipToastShownThisSession){
                final String payMsg = String.format("%s%n%s",
                                                           activity.getResources().getString(R.string.popup_approved_coins_title),
                                                           activity.getResources().getString(R.string.vip_approved_dialog_description));
                UiUtils.makeToast(activity, payMsg, Toast.LENGTH_SHORT);
                vipToastShownThisSession = true;
            }
            Intent broadcastIntent = new Intent("became_vip_action");
            activity.sendBroadcast(broadcastIntent);

            SongbookPopupsProvider.getInstance().showPopupIfPossible(activity, PopupType.VIP_ON_HOLD,
                                            PopupLogic.Context.SONGBOOK);
        }
    }
}
