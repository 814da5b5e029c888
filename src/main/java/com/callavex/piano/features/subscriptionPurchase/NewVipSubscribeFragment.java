/*
 * Shows a two-option VIP subscription picker in which option 1 carries the yearly SKU and option 2
 * the monthly SKU, each radio button sitting inside a clickable parent row, along with a select
 * button, a savings badge and a computed discount percentage. onViewCreated registers with the
 * shared SubscriptionPurchaseController, fills the rows and preselects the yearly option, or
 * schedules a TaskRunnable after 500 ms when either item or its price is missing. onClick handles
 * three cases: back, select, and any other click, which is treated as choosing a row. Select
 * disables the button and starts the purchase for the checked SKU, and onResume enables it again.
 */
package com.callavex.piano.features.subscriptionPurchase;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.callavex.piano.bi.reporters.IapReporter;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

public class NewVipSubscribeFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler {

    public static final String VIEW_TAG = NewVipSubscribeFragment.class.getSimpleName();
    /**
     * Set in onViewCreated; onDetach checks it for null before unregistering.
     */
    private SubscriptionPurchaseController subscriptionPurchaseController;
    private TextView yearlyTextView;
    private TextView monthlyTextView;
    private TextView yearlyPriceTextView;
    private TextView monthlyPriceTextView;

    /**
     * Null until both plan items load, which is why onResume checks it.
     */
    private Button selectButton;
    /**
     * Savings badge, animated on load and whenever the monthly row is chosen; it may be absent
     * from the layout.
     */
    private View badge;
    private WeakHandler weakHandler;
    private TextView discountTextView;

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Records a failed response with the error message when there is one, then reports a
        // cancel.
        IapReporter.updateIapResponse(false, error != null ? error.getMessage() : null);
        IapReporter.iapCancel();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.vip_subscribe_back_button) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            // The cancel is reported after the back action has been triggered.
            IapReporter.iapCancel();
        } else if (v.equals(selectButton)) {
            // Disabled at once so repeated taps don't start a second purchase; onResume re-enables
            // it.
            selectButton.setEnabled(false);

            RadioButton option1 = v.getRootView().findViewById(R.id.vip_option_1);
            RadioButton option2 = v.getRootView().findViewById(R.id.vip_option_2);

            // If the options can't be reached from the clicked view's root, the fragment's own
            // view root is searched instead.
            if (option1 == null && getView() != null) {
                option1 = getView().getRootView().findViewById(R.id.vip_option_1);
                option2 = getView().getRootView().findViewById(R.id.vip_option_2);
            }

            // Stays empty when neither option is checked; then no item is found and updateIap is
            // skipped, but purchase is still called with the empty SKU.
            String sku = "";

            if (option1 != null && option1.isChecked()) {
                sku = (String) option1.getTag();
            } else if (option2 != null && option2.isChecked()) {
                sku = (String) option2.getTag();
            }

            PurchaseItemWrapper item = subscriptionPurchaseController.getItemsBySKU().get(sku);

            if (null != item) {
                IapReporter.updateIap(item.getCurrency(), item.getId(), (float) item.getPriceValue(), item.getPrice());
            }

            IapReporter.iapSelect();

            // Uses the controller from the application's features controller rather than the
            // stored field.
            GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().purchase(getActivity(), sku);

        } else {
            // Any other click comes from an option row or its radio button.
            RadioButton option1 = v.getRootView().findViewById(R.id.vip_option_1);
            RadioButton option2 = v.getRootView().findViewById(R.id.vip_option_2);

            View option1Parent = v.getRootView().findViewById(R.id.vip_option_1_parent);
            View option2Parent = v.getRootView().findViewById(R.id.vip_option_2_parent);

            // The two buttons are checked and unchecked by hand so exactly one stays checked;
            // choosing option 2 also replays the Tada animation on the badge.
            if (null != option1 && null != option2) {
                if (v.equals(option1Parent) || v.equals(option1)) {
                    option1.setChecked(true);
                    option2.setChecked(false);
                } else if (v.equals(option2Parent) || v.equals(option2)) {
                    option2.setChecked(true);
                    option1.setChecked(false);
                    if (null != badge) {
                        YoYo.with(Techniques.Tada).
                                duration(750).
                                playOn(badge);
                    }
                }
            }

            // The checked option's row gets its border, top for option 1 and bottom for option 2,
            // and the other row's background is cleared with resource 0.
            if (null != option1 && null != option2) {
                if (option1.isChecked()) {
                    option1Parent.setBackgroundResource(R.drawable.new_vip_subscribe_border_top);
                    option2Parent.setBackgroundResource(0);
                }
            }

            if (null != option1 && null != option2) {
                if (option2.isChecked()) {
                    option2Parent.setBackgroundResource(R.drawable.new_vip_subscribe_border_bottom);
                    option1Parent.setBackgroundResource(0);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galmefen_piano_new_vip_fragment_layout, container, false);
        // Created on the main looper before onViewCreated, which may post the retry on it.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        WindowInsetsUtils.applySystemBarInsetsToContainer(view);
        return view;
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull final String productId, @Nullable PurchaseInfo purchaseInfo) {
        // Records success, reports the completed purchase with the listing details for productId,
        // then closes the screen.
        IapReporter.updateIapResponse(true, null);
        PurchaseItemWrapper details = subscriptionPurchaseController.getSubscriptionListingDetails(productId);
        IapReporter.iapComplete(getContext(), details);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != subscriptionPurchaseController) {
            subscriptionPurchaseController.unregisterHandler(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the plan rows never loaded; otherwise this re-enables the button that was
        // disabled on select.
        if (null != selectButton) {
            selectButton.setEnabled(true);
        }
        ClearLoadingActivity.finishLoading();
        // Ends loading first, then re-checks VIP status with the hosting activity.
        GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().checkVip(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptionPurchaseController = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController();
        // Registered so purchase callbacks reach this fragment until onDetach.
        subscriptionPurchaseController.registerHandler(this);
        PurchaseItemWrapper yearlyItem = subscriptionPurchaseController.getItemsByPeriod().get("p1y");
        PurchaseItemWrapper monthlyItem = subscriptionPurchaseController.getItemsByPeriod().get("p1m");
        // The prices are also required because they fill the labels and the discount.
        if (null != yearlyItem && null != monthlyItem && yearlyItem.getPrice() != null && monthlyItem.getPrice() != null) {
            RadioButton option1Button = view.findViewById(R.id.vip_option_1);
            RadioButton option2Button = view.findViewById(R.id.vip_option_2);

            View option1Parent = getView().findViewById(R.id.vip_option_1_parent);
            View option2Parent = getView().findViewById(R.id.vip_option_2_parent);

            option1Parent.setOnClickListener(this);
            option2Parent.setOnClickListener(this);

            // The tags link each row to its SKU; onClick reads them back when select is pressed.
            option1Button.setTag(yearlyItem.getId());
            option1Button.setOnClickListener(this);
            option2Button.setTag(monthlyItem.getId());
            option2Button.setOnClickListener(this);

            // The yearly option is preselected with the matching top border, so tapping select
            // without choosing buys the yearly plan.
            option1Button.setChecked(true);

            option1Parent.setBackgroundResource(R.drawable.new_vip_subscribe_border_top);

            badge = view.findViewById(R.id.new_vip_subscribe_save_badge);

            if (null != badge) {
                // The badge starts at zero scale, and the Tada animation is queued to run after
                // 1000 ms for 750 ms.
                badge.setScaleX(0);
                badge.setScaleY(0);
                YoYo.with(Techniques.Tada).
                        delay(1000).
                        duration(750).
                        playOn(badge);
            }

            yearlyPriceTextView = view.findViewById(R.id.vip_subscribe_yearly_price);
            monthlyPriceTextView = view.findViewById(R.id.vip_subscribe_monthly_price);
            discountTextView = view.findViewById(R.id.vip_subscribe_discount);

            yearlyPriceTextView.setText(yearlyItem.getPrice());
            monthlyPriceTextView.setText(monthlyItem.getPrice());

            // Percentage saved by paying yearly instead of twelve monthly payments: a yearly price
            // of 60 and a monthly price of 10 give 60 / 12 = 5, then 5 / 10 × 100 = 50, so the
            // discount is 100 − 50 = 50. The int cast below truncates, so 33.9 shows as "33%".
            double discount = 100 - (yearlyItem.getPriceValue() / 12d / monthlyItem.getPriceValue() * 100);

            if (null != discountTextView) {
                discountTextView.setText(((int) discount) + "%");
            }

            yearlyTextView = view.findViewById(R.id.vip_subscribe_yearly_title);
            yearlyTextView.setText(yearlyItem.getTitle());

            monthlyTextView = view.findViewById(R.id.vip_subscribe_monthly_title);
            monthlyTextView.setText(monthlyItem.getTitle());

            selectButton = view.findViewById(R.id.new_vip_select_button);

            selectButton.setOnClickListener(this);
            selectButton.setEnabled(true);
        } else {
            // Retries after 500 ms with a TaskRunnable that holds this fragment and code 16.
            weakHandler.postDelayed(
                    new TaskRunnable(this, 16),
                    500);
        }

        // Wired in both branches so the screen can always be left.
        ImageButton backButton = view.findViewById(R.id.vip_subscribe_back_button);
        backButton.setOnClickListener(this);

        // Reports the "vip-subscribe" offering whenever both items exist, even if a price was
        // missing; the monthly id fills both the second and third arguments.
        if (null != monthlyItem && null != yearlyItem) {
            IapReporter.updateIapOffering("vip-subscribe",
                    monthlyItem.getId(),
                    monthlyItem.getId(),
                    yearlyItem.getId(),
                    "");
            IapReporter.iapStart();
        }
    }
}
