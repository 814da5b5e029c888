/*
 * Shows a screen that offers monthly and yearly VIP subscriptions, the current coin balance and a
 * button that earns coins by watching an ad. onViewCreated registers the fragment as a billing
 * handler with the shared SubscriptionPurchaseController, fills prices and titles from the items
 * keyed "p1y" and "p1m", and stores each plan's SKU in its button tag; onDetach unregisters it. A
 * plan click reads that tag, reports the selection through IapReporter and starts the purchase,
 * and the controller later calls onProductPurchased or onBillingError. When either plan item is
 * not yet available, a TaskRunnable is posted on the main-thread handler to run 500 ms later.
 */
package com.callavex.piano.features.subscriptionPurchase;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.badoo.mobile.util.WeakHandler;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.IapReporter;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.wrappers.ads.CoinsEarnedCallback;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import callbacks.BIPayload;

public class NewVipSubscribeCoinsFragment extends Fragment implements CoinsEarnedCallback, View.OnClickListener, BillingProcessor.IBillingHandler {

    public static final String VIEW_TAG = NewVipSubscribeCoinsFragment.class.getSimpleName();
    /**
     * Taken from the features controller in onViewCreated and null before that, which is why
     * onDetach checks it.
     */
    private SubscriptionPurchaseController subscriptionPurchaseController;
    private TextView monthlyTextView;
    private TextView yearlyTextView;
    private TextView yearlyPriceTextView;
    private TextView monthlyPriceTextView;
    private TextView coinsTextView;
    private View yearlyButton;
    private View monthlyButton;
    private View offersButton;
    private View backButton;
    /**
     * Created on the main looper in onCreateView, so it exists before onViewCreated posts the
     * retry task on it.
     */
    private WeakHandler weakHandler;

    // Static accessors for callbacks outside this class.
    public static TextView getCoinsTextView(NewVipSubscribeCoinsFragment fragment) {
        return fragment.coinsTextView;
    }

    public static WeakHandler getWeakHandler(NewVipSubscribeCoinsFragment fragment) {
        return fragment.weakHandler;
    }

    @Override
    public void coinsEarned(int coins, GalmefenException e) {
        // Adds the earned amount to the shared balance singleton.
        BalanceTableWrapper.getInstance().addCoins(coins);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_subscribe_more_coins_button) {

            // The badge is looked up from the root view because it lies outside the clicked
            // button; the pulse lasts 1000 ms.
            View imageView = v.getRootView().findViewById(R.id.new_vip_subscribe_5coins_badge);
            YoYo.with(Techniques.Pulse).duration(1000).playOn(imageView);

            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds",
                    "RewardedCoinsClicked",
                    "",
                    0L);

            // The ad flow runs with the hosting activity, and this fragment is passed inside the
            // BIPayload.
            PlayForAdsContext playForAdsContext = new PlayForAdsContext().withActivity(getActivity());
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController()
                    .coinsForAd(playForAdsContext, new BIPayload(this));

        } else if (v.getId() == R.id.vip_subscribe_monthly_button) {

            // The button tag holds the SKU set by the purchase-item loop in onViewCreated; the
            // matching item supplies the price and currency reported before the purchase starts.
            PurchaseItemWrapper item = subscriptionPurchaseController.getItemsBySKU().get(v.getTag().toString());
            IapReporter.updateIap(item.getCurrency(), item.getId(), (float) item.getPriceValue(), item.getPrice());
            IapReporter.iapSelect();
            subscriptionPurchaseController.purchase(getActivity(), v.getTag().toString());
        } else if (v.getId() == R.id.vip_subscribe_yearly_button) {

            // Same flow as the monthly button, using the yearly SKU from this button's tag.
            PurchaseItemWrapper item = subscriptionPurchaseController.getItemsBySKU().get(v.getTag().toString());
            IapReporter.updateIap(item.getCurrency(), item.getId(), (float) item.getPriceValue(), item.getPrice());
            IapReporter.iapSelect();
            subscriptionPurchaseController.purchase(getActivity(), v.getTag().toString());
        } else if (v.getId() == R.id.vip_subscribe_back_button) {
            // The cancel is reported before the screen is left; the null check covers a click that
            // arrives after the fragment is detached.
            IapReporter.iapCancel();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bound to the main thread; the delayed retry in onViewCreated is posted on this handler.
        weakHandler = new WeakHandler(Looper.getMainLooper());

        return inflater.inflate(R.layout.galmefen_piano_new_vip_coins_fragment_layout, container, false);

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull final String productId, @Nullable PurchaseInfo purchaseInfo) {
        // The steps run in this order: the success response is recorded, the listing details for
        // the bought product are reported as complete, a TaskRunnable with the purchase info and
        // code 15 runs on the application executor, and finally the screen is closed.
        UiUtils.makeToast(getActivity(), "onProductPurchased " + productId, Toast.LENGTH_LONG);
        IapReporter.updateIapResponse(true, null);
        PurchaseItemWrapper details = subscriptionPurchaseController.getSubscriptionListingDetails(productId);
        IapReporter.iapComplete(getContext(), details);
        GalmefenApplication.getInstance().getExecutor().execute(new TaskRunnable(purchaseInfo, 15));

        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // The throwable may be null, and then a null message is reported; the failure is also
        // reported as a cancel.
        IapReporter.updateIapResponse(false, error != null ? error.getMessage() : null);
        IapReporter.iapCancel();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Makes the activity's toolbar visible again when this screen goes away.
        if (getActivity() != null) {
            View leftDrawer = getActivity().findViewById(R.id.toolbar_actionbar);
            if (leftDrawer != null) {
                leftDrawer.setVisibility(View.VISIBLE);
            }
        }
        // Null when the fragment detaches before onViewCreated ran.
        if(null != subscriptionPurchaseController) {
            subscriptionPurchaseController.unregisterHandler(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks VIP status each time the screen returns to the foreground, for example after
        // the billing flow, then ends the loading screen.
        GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().checkVip(getActivity());
        ClearLoadingActivity.finishLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Registration has to happen before any purchase so that this fragment receives the
        // billing callbacks; onDetach undoes it.
        subscriptionPurchaseController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        subscriptionPurchaseController.registerHandler(this);
        PurchaseItemWrapper yearlyItem = subscriptionPurchaseController.getItemsByPeriod().get("p1y");
        PurchaseItemWrapper monthlyItem = subscriptionPurchaseController.getItemsByPeriod().get("p1m");
        // Plan views are filled only when both periods are present; otherwise the else branch
        // retries later and the plan buttons get no listeners.
        if (null != yearlyItem && null != monthlyItem) {
            yearlyPriceTextView = view.findViewById(R.id.vip_subscribe_yearly_price);
            yearlyPriceTextView.setText(yearlyItem.getPrice());

            monthlyPriceTextView = view.findViewById(R.id.vip_subscribe_monthly_price);
            monthlyPriceTextView.setText(monthlyItem.getPrice());

            yearlyTextView = view.findViewById(R.id.vip_subscribe_yearly_title);
            yearlyTextView.setText(yearlyItem.getTitle());

            monthlyTextView = view.findViewById(R.id.vip_subscribe_monthly_title);
            monthlyTextView.setText(monthlyItem.getTitle());

            yearlyButton = view.findViewById(R.id.vip_subscribe_yearly_button);
            monthlyButton = view.findViewById(R.id.vip_subscribe_monthly_button);
            offersButton = view.findViewById(R.id.vip_subscribe_more_coins_button);

            yearlyButton.setOnClickListener(this);
            monthlyButton.setOnClickListener(this);
            offersButton.setOnClickListener(this);

            // A case-insensitive id containing "month" tags the monthly button, and otherwise one
            // containing "year" tags the yearly button; a later matching item overwrites an
            // earlier tag. For example, "vip_monthly" tags the monthly button.
            for (PurchaseItemWrapper item : GalmefenSettings.getInstance().getPurchaseItems()) {
                if (item.getId().toLowerCase().contains("month")) {
                    monthlyButton.setTag(item.getId());
                } else if (item.getId().toLowerCase().contains("year")) {
                    yearlyButton.setTag(item.getId());
                }
            }

            coinsTextView = view.findViewById(R.id.vip_subscribe_coins_text);
            // Shows the balance followed by a space and the localized coins string, so a balance
            // of 120 gives "120 " plus that string.
            coinsTextView.setText(BalanceTableWrapper.getInstance().getCoinsBalance() + " " + getResources().getString(R.string.new_in_app_coins_balance_coins));
        } else {
            // Retries after 500 ms with a TaskRunnable that holds this fragment and code 14.
            weakHandler.postDelayed(
                    new TaskRunnable(this, 14),
                    500);
        }
        // The back button is wired in both branches so the screen can always be left.
        ImageButton backButton = view.findViewById(R.id.vip_subscribe_back_button);
        backButton.setOnClickListener(this);

        // The offering is reported only when both items exist; the monthly id fills both the
        // second and third arguments and the last one is empty.
        if (null != monthlyItem && null != yearlyItem) {
            IapReporter.updateIapOffering("vip-subscribe-coins",
                    monthlyItem.getId(),
                    monthlyItem.getId(),
                    yearlyItem.getId(),
                    "");
            IapReporter.iapStart();
        }
    }


}
