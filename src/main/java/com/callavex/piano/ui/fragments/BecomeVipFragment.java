/*
 * Shows the VIP upgrade screen with a feature list, the user's thumbnail, an optional title and
 * two subscription buttons, one for the month purchase item and one for the year item. While the
 * view is built, the content is hidden behind a rotating loader and purchase setup starts, with
 * this fragment as the init listener. When setup reports back, success fills the buttons' prices
 * and titles, reveals the content and tracks the screen, while failure shows the setup error and
 * leaves the screen. The button text views and both layouts are looked up before setup starts,
 * because the callback writes into them.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;
import com.callavex.piano.wrappers.VipConfigs;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.parse.ParseHelper;

public class BecomeVipFragment extends PurchaseBaseFragment implements View.OnClickListener, PurchaseBaseFragment.PurchaseInitListener {

    protected View contentView;
    protected RelativeLayout loadingLayout;

    private Typeface robotoMedium, robotoRegular;
    private TextView purchaseMonthPrice, purchaseMonthTitle, purchaseYearPrice, purchaseYearTitle;
    private String title;

    /**
     * Static accessor for the regular font; it returns null until initFonts has run in
     * onCreateView.
     */
    public static Typeface getRobotoRegular(BecomeVipFragment fragment) {
        return fragment.robotoRegular;
    }

    /**
     * Loads both typefaces from the app's assets, so it needs an attached activity and runs inside
     * onCreateView.
     */
    private void initFonts() {
        robotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
        robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    private void initList(ListView list) {
        // The adapter receives this fragment, the row layout, the id of the text view inside each
        // row and the feature list from the VIP config.
        FeatureListAdapter adapter = new FeatureListAdapter(this, getActivity(), R.layout.vip_list_item, R.id.feature_text, VipConfigs.UI.getListOfFeatures());
        list.setAdapter(adapter);
    }

    private void initTitle(TextView tv) {
        // The title appears only if onSetFragmentTitle ran before the view was created and the
        // layout has a title view; robotoMedium must already be loaded, which is why initFonts
        // runs first.
        if (title != null && tv != null) {
            tv.setText(title);
            tv.setTypeface(robotoMedium);
        }
    }

    /**
     * Requires contentView and loadingLayout to be assigned; the content stays hidden until
     * screenReady runs after a successful setup.
     */
    public void checkPurchaseInitialization() {
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView loaderImageView = (ImageView) loadingLayout.findViewById(R.id.dynamic_image_loader);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        loaderImageView.startAnimation(rotation);
        contentView.setVisibility(View.GONE);
        // getPurchaseInitListener returns this fragment, so the setup result arrives in
        // purchaseInitDone.
        subscriptionManager.initPurchases(getPurchaseInitListener());
    }

    @Override
    public String getAnalyticsCategory() {
        return "Upgrade to VIP";
    }

    @Override
    public String getTitle() {
        return getString(R.string.vip_action_bar_title);
    }

    /**
     * The views with suffix 2 belong to the month item and those with suffix 3 to the year item;
     * both buttons are routed to onClick.
     */
    public void initPurchaseButtons(View parent) {
        purchaseMonthTitle = (TextView) parent.findViewById(R.id.title_2);
        purchaseMonthPrice = (TextView) parent.findViewById(R.id.price_2);
        purchaseYearTitle = (TextView) parent.findViewById(R.id.title_3);
        purchaseYearPrice = (TextView) parent.findViewById(R.id.price_3);

        parent.findViewById(R.id.purchase_button_2).setOnClickListener(this);
        parent.findViewById(R.id.purchase_button_3).setOnClickListener(this);

    }

    public void loadUserImage(ImageView imageView) {
        // Runs on the shared thread pool instead of the default serial executor, so the thumbnail
        // download does not wait behind other AsyncTasks.
        new LoadThumbnailTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ParseHelper.getUserThumbnailUrl());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Maps each button id to its purchase item; clicks from any other view are ignored.
        if (id == R.id.purchase_button_2) {
            onSubscriptionClicked(getMonthPurchaseItem());
        } else if (id == R.id.purchase_button_3) {
            onSubscriptionClicked(getYearPurchaseItem());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment container adds the returned view itself.
        View fragmentView = inflater.inflate(R.layout.fragment_become_vip, container, false);
        initFonts();
        initPurchaseButtons(fragmentView);
        contentView = fragmentView.findViewById(R.id.content);
        loadingLayout = (RelativeLayout) fragmentView.findViewById(R.id.loader_layout_dark);
        // Called only after the purchase buttons, content and loader views are assigned, because
        // the setup callback and screenReady use them.
        checkPurchaseInitialization();
        initList((ListView) fragmentView.findViewById(R.id.features_list));
        loadUserImage((ImageView) fragmentView.findViewById(R.id.user_image));
        initTitle((TextView) fragmentView.findViewById(R.id.title));
        return fragmentView;
    }

    /**
     * Stores the title only; initTitle applies it during onCreateView, so a call made after the
     * view exists does not change the screen.
     */
    public void onSetFragmentTitle(String title) {
        this.title = title;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forwards the fragment's start to the subscription manager after the base class has
        // started.
        subscriptionManager.onStart();
    }

    @Override
    public void purchaseInitDone(boolean success, int responseCode) {
        // On success, prices are written before the content is revealed, so the buttons are never
        // shown empty.
        if (success) {
            updateUI();
            screenReady();
            //track iap screen presentation
            AnalyticsWrapper.getAnalytics().trackScreen("IAPScreenPresetned");
        } else {
            // On failure, the error for the response code is shown and the screen is left, and the
            // content remains hidden.
            showPurchaseSetupFailed(responseCode);
            leaveScreen();
        }
    }

    public void screenReady() {
        // contentView is null only before onCreateView has run, and loadingLayout is assigned
        // together with it, so both are present inside this check.
        if (contentView!=null) {
            contentView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            ((ImageView)loadingLayout.findViewById(R.id.dynamic_image_loader)).setAnimation(null);
        }
    }

    @Override
    public PurchaseInitListener getPurchaseInitListener() {
        return this;
    }

    /**
     * Called only from the success path of purchaseInitDone, where the month and year items can
     * supply prices.
     */
    public void updateUI() {
        purchaseMonthPrice.setText(getMonthPurchaseItem().getPrice());
        purchaseYearPrice.setText(getYearPurchaseItem().getPrice());
        purchaseMonthTitle.setText(R.string.vip_dialog_month);
        purchaseYearTitle.setText(R.string.vip_dialog_year);
    }
}
