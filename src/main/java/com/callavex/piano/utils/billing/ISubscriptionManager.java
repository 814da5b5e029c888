/*
 * Declares what a subscription billing backend must offer: setup (initialize, initPurchases,
 * setActivity, setUpdateSubscriptionCallback), lifecycle hooks (onStart, onResume,
 * onActivityResult), starting a purchase of a PurchaseItemWrapper with a tracking action, and
 * dialogs for a failed setup or a pending resume action. The meaning of each boolean result is
 * left to the implementation.
 */
package com.callavex.piano.utils.billing;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.ui.fragments.PurchaseBaseFragment;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

public interface ISubscriptionManager {

    boolean onActivityResult(int requestCode, int resultCode);
    void initialize(Context context);
    void initPurchases(PurchaseBaseFragment.PurchaseInitListener purchaseInitListener);
    void onSubscriptionClicked(Activity activity, PurchaseItemWrapper purchaseItemWrapper, String trackAction);
    void setUpdateSubscriptionCallback(SubscriptionsHelperBase.UpdateSubscriptionCallback callback);
    boolean isPurchaseInitialized();
    void setActivity(Activity activity);
    void onStart();
    void onResume();
    boolean showPurchaseSetupFailed(FragmentActivity activity, int errorMessage);
    boolean onResumeDialogActionRequired();
}
