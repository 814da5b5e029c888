/*
 * Coins screen: on top of the subscription screen it inherits, it lists earn-coin offers and
 * credits coins earned through the offer wall. onAttach reads the overlay flag and hides the
 * drawer indicator on MainActivity, and onDestroy shows it again. onCreateView builds the layout
 * and initializes IapManager, and onStart rebuilds the offer list each time. Clicking a row runs
 * the action attached to that offer. Wall offers run onOffer1Clicked, and uncompleted install
 * offers send a purchase report naming their package.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;
import com.callavex.piano.ui.iap.IapManager;
import com.callavex.piano.ui.iap.IapOfferItem;
import com.callavex.piano.ui.iap.IapOffersAdapter;
import com.callavex.piano.ui.iap.InstallIOfferItem;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.CoinsEarnedCallback;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.IapCompleteReportBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PurchaseFragment extends BecomeVipFragment implements CoinsEarnedCallback,
        AdapterView.OnItemClickListener{

    private static final String TAG = PurchaseFragment.class.getSimpleName();
    /**
     * Read from the "overlay" argument; when true, the layout is padded below the action bar.
     */
    private boolean isOverlayMode = false;
    /**
     * Kept from onAttach so onDestroy can restore the drawer indicator.
     */
    private Activity activity;
    public static final String KEY_ACTIONBAR_OVERLAY = "overlay";
    private ListView offersListView;
    /**
     * Backs the list view. Row positions index directly into it, so onItemClick depends on the
     * adapter being built from this same list.
     */
    final List<IapOfferItem> offers = new ArrayList<>();

    /**
     * @param activity - The activity to bind this fragment to.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        Bundle args = getArguments();
        if (args != null) {
            isOverlayMode = args.getBoolean(KEY_ACTIONBAR_OVERLAY);
        }
        try {
            // Compares class names exactly, so a subclass of MainActivity does not match. Any
            // exception is logged and attachment continues.
            if (activity.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) this.activity).setDrawerIndicatorEnabled(false);
            }
        } catch (Exception e){
            GalmefenLog.error(TAG, e.getMessage());
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_purchase, container, false);
        if(isOverlayMode){
            handleOverlayMode(view);
        }
        contentView = view.findViewById(R.id.content);
        loadingLayout = view.findViewById(R.id.loader_layout_dark);
        initPurchaseButtons(view);
        loadUserImage(view.findViewById(R.id.user_image));
        checkPurchaseInitialization();
        // Initialized here, before onStart calls setOffers, which reads the offers from
        // IapManager.
        IapManager.init(getActivity());
        // setOffers in onStart sets the adapter on this view, so the view has to be found here
        // first.
        offersListView = (ListView) view.findViewById(R.id.offers_list);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity stored in onAttach is used; the drawer indicator turned off in onAttach is turned
        // back on.
        if (activity != null && activity.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) activity).setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * Makes the root a vertical layout with zero width and weight 60 inside its LinearLayout
     * parent. Its top is padded by the theme's action bar height so content starts below an
     * overlaid action bar.
     */
    private void handleOverlayMode(View view) {
        LinearLayout fragmentLayout = (LinearLayout) view.findViewById(R.id.fragment_purchase);


        fragmentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 60;

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // If the theme has no actionBarSize, the padding stays 0. Otherwise the dimension is
        // converted to pixels; for example, 56dp at density 2.0 gives 112 px.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelOffset(tv.data, getResources().getDisplayMetrics());
        }
        fragmentLayout.setPadding(0, actionBarHeight, 0, 0);
        fragmentLayout.setLayoutParams(lp);
    }

    @Override
    public String getTitle() {
        return getString(R.string.purchase_screen_title);
    }

    /**
     * Used for the screen tracking in onCreate and for the click and purchase events here.
     */
    @Override
    public String getAnalyticsCategory() {
        return "Collect coins";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static hook that lets outside code run the private offer click handling.
     */
    public static void triggerOffer1Clicked(PurchaseFragment fragment) {
        fragment.onOffer1Clicked();
    }

    public static String getLogTag(){
        return TAG;
    }

    @Override
    public void coinsEarned(int amount, GalmefenException e){
        GalmefenLog.debug(TAG, ">> coinsEarned " + amount);
        // Only a positive amount credits the user; zero or negative amounts do nothing.
        if(amount > 0){
            // The balance is updated first, then the UI is told through an EventBus event, a
            // broadcast and a popup.
            BalanceHelper.addCoins(amount, "com.callavex.piano.earncoins.fyber");
            EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent(amount, "com.callavex.piano.earncoins.fyber"));
            getActivity().sendBroadcast(new Intent("action_update_balance_in_ui"));
            new ApprovedCoinsPopup.Builder(getActivity()).setCoinsCount(amount).show();
            GalmefenSettings.getInstance().setFyberWasUsed();
            // Fyber discovery
            AnalyticsWrapper.getAnalytics().trackEvent(getAnalyticsCategory(), "Explore offers pack purchased", "", amount);
            // The report uses the earned amount as its result code, while the other purchase
            // reports in these files send 0.
            IapCompleteReportBuilder.getInstance().setAapItemId("Fyber").setResultCode(amount)
                    .setPrerollVendor("Fyber").setEmptySongRelatedProperties()
                    .reportAsync();
        }
   }



    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start so the list follows IapManager's current offers and their
        // completion state.
        setOffers();

    }

    private void setOffers() {
        GalmefenLog.debug(TAG, ">> setOffers");
        // Cleared first so repeated starts do not duplicate rows.
        offers.clear();
        List<IapOfferItem> wallOffers = IapManager.getWallOffers(getActivity());
        // Wall offers come first. For example, 2 wall offers and 3 install offers with one
        // completed give 4 rows: positions 0–1 are wall offers and 2–3 are install offers.
        for(IapOfferItem item : wallOffers){
            offers.add(item);
            // Every wall offer runs the same click handling.
            item.setAction(()->onOffer1Clicked());
        }
        Collection<InstallIOfferItem> installOffers = IapManager.getInstallOffers(getActivity());

        for(InstallIOfferItem installIOfferItem : installOffers){
            if(installIOfferItem.isCompleted())
                continue;
            IapOfferItem item = installIOfferItem.getIapOfferItem();
            // The report names the offer's package, with result code 0.
            item.setAction(() -> {
                IapCompleteReportBuilder.getInstance().setAapItemId(installIOfferItem.getPackageName())
                        .setResultCode(0).setEmptySongRelatedProperties().reportAsync();
            });
            offers.add(item);
        }

        offersListView.setAdapter(new IapOffersAdapter(offers, getActivity()));
        offersListView.setOnItemClickListener(this);
        GalmefenLog.debug(TAG, "<< setOffers");
    }


    /**
     * Records the click; with no network, it shows the earn-coins connection popup and returns.
     */
    private void onOffer1Clicked() {
        AnalyticsWrapper.getAnalytics().trackEvent(getAnalyticsCategory(), "Explore offers pack clicked", "", 0);
        if (!GalmefenApplication.isNetworkConnected()) {
            BadConnectionPopup.newInstance(getString(R.string.bad_connection_msg_earn_coins_click),
                    getString(R.string.dialog_confirm_report_problem_button_ok),
                    true)
                    .show(getActivity().getSupportFragmentManager(), null);
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Offers with no action are ignored.
        Runnable action = offers.get(pos).getAction();
        if(action != null){
            action.run();
        }
    }

}
