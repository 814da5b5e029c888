/*
 * Shows an upgrade popup offering one product for a one-time purchase. As on the first-time
 * screen, the SKU comes from the settings' package id list at the configured index and the price
 * comes from the controller's SKU map. The popup box starts at zero scale, and a ShowPopupRunnable
 * is posted 250 ms after the view is created. A loading state runs from view creation until the
 * price has been written, and the price update polls every 500 ms until both view and details
 * exist. Close posts a sticky MainActivity.OneTimePaymentEvent, continue buys the product, and
 * both clicks are reported.
 */
package com.callavex.piano.features.onetimepayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.EncourageSubscriptionFragmentReporter;
import com.callavex.piano.bi.reporters.IapReporter;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import popup.ShowPopupRunnable;

public class OneTimePaymentOfferFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public static final String VIEW_TAG = "OneTimePaymentOfferFragment";
    private WeakHandler weakHandler;

    private TextView priceValueText;
    private PurchaseItemWrapper purchaseItemWrapper;
    private SubscriptionPurchaseController subscriptionPurchaseController;
    /**
     * Each fragment instance has its own reporter, which records the popup's display and its close
     * and continue clicks.
     */
    private EncourageSubscriptionFragmentReporter reporter = new EncourageSubscriptionFragmentReporter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo details) {
        IapReporter.updateIapResponse(true, null);

        PurchaseItemWrapper productListingDetails = subscriptionPurchaseController.getProductListingDetails(productId);
        IapReporter.iapComplete(getContext(), productListingDetails);

        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        IapReporter.updateIapResponse(false, error != null ? error.getMessage() : null);
        IapReporter.iapCancel();
    }

    /**
     * Runs on attach while getView() is still null, so its price update does nothing until
     * onViewCreated calls it again. List.get throws IndexOutOfBoundsException when the index is
     * outside the id list, and a SKU missing from the map leaves purchaseItemWrapper null.
     */
    private void loadBillingDetails() {
        this.subscriptionPurchaseController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        this.subscriptionPurchaseController.registerHandler(this);

        final GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        List<String> iapPackageIds = galmefenSettings.getIapPackageIds();
        int iapPackageIdIndex = galmefenSettings.getIapPackageIdIndex();
        String packageId = iapPackageIds.get(iapPackageIdIndex);

        Map<String, PurchaseItemWrapper> productDetailsMap = this.subscriptionPurchaseController.getItemsBySKU();
        this.purchaseItemWrapper = productDetailsMap.get(packageId);

        updateProductPriceValue();
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
        loadBillingDetails();
    }

    public static void reloadBillingDetails(OneTimePaymentOfferFragment fragment) {
        fragment.loadBillingDetails();
    }

    private void updateProductPriceValue() {
        // Only a successful price write calls finishLoading, so the loading state begun in
        // onViewCreated lasts as long as the retries. With no view, nothing is scheduled and the
        // polling ends.
        if (getView() != null) {
            priceValueText = getView().findViewById(R.id.popup_body_price_value_text);
            if (priceValueText != null && purchaseItemWrapper != null) {
                priceValueText.setText(purchaseItemWrapper.getPrice());
                ClearLoadingActivity.finishLoading();
            } else {
                // Retry until the view and the product details are available
                UiUtils.executeDelayedInUi(() -> {
                    // The reload runs whether or not the fragment is still added. Each run
                    // registers the handler again and re-reads the SKU.
                    reloadBillingDetails(this);
                }, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        weakHandler = new WeakHandler(Looper.getMainLooper());
        final View view = inflater.inflate(R.layout.one_time_payment_offer_fragment_layout, container, false);
        final View popupBox = view.findViewById(R.id.onetime_popup_box);
        // Collapsing the box to zero scale before the view is returned keeps it from being drawn
        // at full size before ShowPopupRunnable runs.
        popupBox.setScaleX(0.0f);
        popupBox.setScaleY(0.0f);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View crossButton = view.findViewById(R.id.onetime_close_layout);
        crossButton.setOnClickListener(this);

        final View buttonLayout = view.findViewById(R.id.popup_button_layout);
        buttonLayout.setOnClickListener(this);

        final View continueButton = view.findViewById(R.id.popup_button);
        continueButton.setOnClickListener(this);

        // 0.25 * 1000 gives a 250 ms delay on the main looper, through the WeakHandler that
        // onCreateView created.
        weakHandler.postDelayed(new ShowPopupRunnable(view), (long)(0.25*1000L));

        // Loading starts before the price update, so a price that is already available ends it at
        // once through finishLoading.
        ClearLoadingActivity.startLoading(getContext());
        updateProductPriceValue();

        reporter.popupUpgradeVipDisplayed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.onetime_close_layout) {
            // Sticky posting keeps this event in EventBus, so a subscriber that registers later
            // still receives false. This branch does not close the fragment itself.
            EventBus.getDefault().postSticky(new MainActivity.OneTimePaymentEvent(false));
            reporter.popupUpgradeVipCloseClicked();
        } else if(v.getId() == R.id.popup_button_layout || v.getId() == R.id.popup_button) {
            // The SKU is looked up again at click time, so details the controller gained after
            // attach are used. If they are still missing, no purchase starts, but the continue
            // click is reported anyway.
            final GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
            List<String> iapPackageIds = galmefenSettings.getIapPackageIds();
            int iapPackageIdIndex = galmefenSettings.getIapPackageIdIndex();
            String packageId = iapPackageIds.get(iapPackageIdIndex);

            Map<String, PurchaseItemWrapper> productDetailsMap = this.subscriptionPurchaseController.getItemsBySKU();
            this.purchaseItemWrapper = productDetailsMap.get(packageId);

            if (this.purchaseItemWrapper != null) {
                this.subscriptionPurchaseController.purchaseProduct(getActivity(), this.purchaseItemWrapper.getId());

                IapReporter.iapStart();
            }
            reporter.popupUpgradeVipContinueClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the handler that was registered on attach and again on each retry.
        if (this.subscriptionPurchaseController != null) {
            this.subscriptionPurchaseController.unregisterHandler(this);
        }
    }
}
