/*
 * Shows a one-time purchase screen for a single product. The product's SKU comes from the
 * settings' package id list at the configured index, and its price comes from the purchase
 * controller's SKU map. On attach the fragment registers itself with the controller as billing
 * handler and loads the product. Once the view exists it writes the price, polling every 500 ms
 * until both the price view and the product details are present. The select button starts the
 * purchase and the back button leaves with a cancel report, while the controller's purchase
 * callbacks report the outcome and close the screen.
 */
package com.callavex.piano.features.onetimepayment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.callavex.piano.bi.reporters.IapReporter;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class OneTimePaymentFirstTimeFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler {

    public static final String VIEW_TAG = "OneTimePaymentFirstTimeFragment";

    private WeakHandler weakHandler;

    private TextView priceValueText;
    
    private PurchaseItemWrapper purchaseItemWrapper;
    private SubscriptionPurchaseController subscriptionPurchaseController;

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo purchaseInfo) {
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
     * Reads only singletons, so it can run from onAttach before any view exists. List.get throws
     * IndexOutOfBoundsException when the stored index is outside the id list. A SKU that is absent
     * from the map leaves purchaseItemWrapper null, which sends updateProductPriceValue into its
     * retry path.
     */
    private void loadBillingDetails() {
        subscriptionPurchaseController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        subscriptionPurchaseController.registerHandler(this);

        final GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        final List<String> iapPackageIds = galmefenSettings.getIapPackageIds();
        final int iapPackageIdIndex = galmefenSettings.getIapPackageIdIndex();
        final String packageId = iapPackageIds.get(iapPackageIdIndex);

        final Map<String, PurchaseItemWrapper> productDetailsMap = subscriptionPurchaseController.getItemsBySKU();
        this.purchaseItemWrapper = productDetailsMap.get(packageId);

        updateProductPriceValue();
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
        // getView() is still null at attach time, so the price update inside loadBillingDetails
        // does nothing here; onViewCreated repeats it once the view exists.
        loadBillingDetails();
    }

    /**
     * Static entry point the delayed retry uses to rerun the whole load, handler registration and
     * SKU lookup included, not just the price write.
     */
    public static void reloadBillingDetails(OneTimePaymentFirstTimeFragment fragment) {
        fragment.loadBillingDetails();
    }

    /**
     * Retries every 500 ms until both the price view and the product details exist. The retry
     * stops once the fragment is detached or getView() returns null.
     */
    private void updateProductPriceValue() {
        if(getView() != null) {
            priceValueText = getView().findViewById(R.id.vip_subscribe_otp_price_value);
            if (priceValueText != null && purchaseItemWrapper != null) {
                priceValueText.setText(purchaseItemWrapper.getPrice());
            } else {
                // Retry until the view and the product details are available
                UiUtils.executeDelayedInUi(() -> {
                    // Each retry registers the handler again and looks up the SKU again, so
                    // details that arrive late in the controller get picked up. A retry due
                    // after the fragment left does nothing.
                    if (isAdded()) {
                        reloadBillingDetails(this);
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.galmefen_piano_one_time_payment_first_time_fragment_layout, container, false);
        weakHandler = new WeakHandler(Looper.getMainLooper());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Button clicks:
        final ImageButton backButton = view.findViewById(R.id.vip_subscribe_back_button);
        backButton.setOnClickListener(this);

        final Button subscribeSelectButton = view.findViewById(R.id.new_vip_select_button);
        subscribeSelectButton.setOnClickListener(this);

        updateProductPriceValue();

        // set that the fragment was displayed
        GalmefenSettings.getInstance().setOneTimePaymentFirstTimePopupShown();
    }

    @Override
    public void onClick(View v) {
        // onViewCreated wires only the back and select buttons to this listener, so any other
        // click counts as a purchase request. That request does nothing while the product details
        // are missing or have no id.
        if (v != null) {
            if (v.getId() == R.id.vip_subscribe_back_button) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                IapReporter.iapCancel();

            } else if (this.purchaseItemWrapper != null && this.purchaseItemWrapper.getId() != null) {
                final SubscriptionPurchaseController subscriptionPurchaseController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
                subscriptionPurchaseController.purchaseProduct(getActivity(), this.purchaseItemWrapper.getId());
                // The start event is sent only after a purchase was requested, so a click made
                // before the details arrive reports nothing.
                IapReporter.iapStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls finishLoading and has the controller run checkVip against the current
        // activity.
        ClearLoadingActivity.finishLoading();
        final SubscriptionPurchaseController controller = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        controller.checkVip(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registerHandler calls made on attach and on each retry.
        if (this.subscriptionPurchaseController != null) {
            this.subscriptionPurchaseController.unregisterHandler(this);
        }
    }
}
