/*
 * Runs an onboarding pager whose fourth page (index 3) carries a subscription offer. onViewCreated
 * builds the pager, reads the dismissible flag and the subscription listing, and may jump to a
 * start position. On each page change, onPageSelected swaps the next-button label; on the last
 * page it records the offer as shown and, when a listing exists, picks a trial or no-trial label
 * with an optional price disclaimer. Clicks go to OnboardingClickHandler through the main-looper
 * handler, and sticky GalmefenAppEvents received while started close the offer or log purchase
 * results.
 */
package com.callavex.piano.features.initOffer;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.badoo.mobile.util.WeakHandler;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.InitSubscriptionOfferReporter;
import com.callavex.piano.features.appconfig.GalmefenAppEvents;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.AnimatedViewPager;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.IapCompleteReportBuilder;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitWithSubscriptionOfferFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String VIEW_TAG = "InitWithSubscriptionOfferFragment";

    /**
     * Listing of the configured offer product, looked up in onViewCreated; when null, the last
     * page changes no label and showLastChanceDialog falls back to the configured product id.
     */
    private PurchaseItemWrapper subscriptionListingDetails;

    private AnimatedViewPager viewPager;

    /**
     * Current background player; playBackgroundMusic stops and releases it before replacing it,
     * and onStop stops and releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set from settings in onViewCreated and forced true by markCanDismiss; onBackPressed reads
     * this field directly, not the page-aware canDismiss().
     */
    private boolean canDismiss = false;

    /**
     * Page index from the previous onPageSelected call, used to fade the page indicator back in
     * when leaving page 3.
     */
    private int lastPosition = 0;

    private InitSubscriptionOfferReporter reporter = new InitSubscriptionOfferReporter();

    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper());


    /**
     * Page to open on; a non-zero value schedules PagerSetupTask right after view creation and
     * again one second after each resume.
     */
    private int startPosition;

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    // dismissible when configured so, or once the last of the 4 pages is shown
    public boolean canDismiss() {
        // With the pager on index 3, 3 + 1 == 4 makes this true even when the flag is false.
        return canDismiss || (viewPager != null && viewPager.getCurrentItem() + 1 == 4);
    }

    /**
     * Sticky, so an event posted before registration in onStart is still delivered; removing it
     * first keeps a later registration from receiving it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleExternalDismiss(GalmefenAppEvents message) {
        EventBus.getDefault().removeStickyEvent(message);
        // A plain close logs the current page as skip and posts InitOfferDismissTask; success also
        // sends the IAP report with onboarding context and posts InitOfferCloseTask; failure is
        // only logged.
        if (GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER.equals(message)) {
            AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                    "skip",
                    "" + viewPager.getCurrentItem(),
                    0L);
            weakHandler.post(new InitOfferDismissTask(this));
        } else if (GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER_SUCCESS.equals(message)) {
            AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                    "purchase success",
                    "" + viewPager.getCurrentItem(),
                    0L);
            // track purchase
            IapCompleteReportBuilder.getInstance()
                    .setGeneralProperties()
                    .setEmptySongRelatedProperties()
                    .setContext("onboarding")
                    .reportAsync();
            weakHandler.post(new InitOfferCloseTask(this));
        } else if (GalmefenAppEvents.CLOSE_INIT_SUBSCRIPTION_OFFER_FAILURE.equals(message)) {
            AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                    "purchase failure",
                    "" + viewPager.getCurrentItem(),
                    0L);
        }
    }

    public void onBackPressed() {
        // With the flag set, a sticky InitOfferEvent(false, false) is posted; otherwise back does
        // nothing unless settings ask for confirmation, in which case the last-chance dialog
        // appears.
        if (canDismiss) {
            EventBus.getDefault().postSticky(new MainActivity.InitOfferEvent(false, false));
        } else {
            if (GalmefenSettings.getInstance().closeButtonOnboardingShowConfirmation()) {
                showLastChanceDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null views are ignored; handling is deferred to a later main-looper pass instead of
        // running inside the click callback.
        if (null == v) {
            return;
        }
            weakHandler.post(new OnboardingClickHandler(this, v));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.init_with_subscription_offer_fragment_layout, container, false);

        return v;
    }

    private void playBackgroundMusic(int page, boolean looping) {
        // When the setting is off, the call returns before touching any existing player.
        if (!GalmefenSettings.getInstance().onboardingMusicEnabled()) {
            return;
        }

        // Stop and release each get their own try, so a failing stop, for example on a player in
        // an invalid state, still lets release run; errors are only logged.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
                GalmefenLog.error(VIEW_TAG, e);
            }

            try {
                mediaPlayer.release();
            } catch (Throwable e) {
                GalmefenLog.error(VIEW_TAG, e);
            }
        }

        // The raw resource is looked up by name in the application's package, so page 2 plays
        // raw/entertainer_2.
        int resId = getResources().getIdentifier(
                "entertainer_" + page,
                "raw",
                GalmefenApplication.getInstance().getPackageName());
        // A new player is created and started on every call, replacing the reference just
        // released.
        mediaPlayer = MediaPlayer.create(
                getContext(),
                resId);
        mediaPlayer.setLooping(looping);
        mediaPlayer.start();
    }

    private void showLastChanceDialog() {
        // Prefers the loaded listing's id over the configured product id; the SKU map lookup may
        // return null, which is passed to the dialog as is.
        String productId = GalmefenSettings.getInstance().getSubscriptionOfferProductId();
        String productSku = null != subscriptionListingDetails ? subscriptionListingDetails.getId() : productId;
        PurchaseItemWrapper itemSku = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().getItemsBySKU().get(productSku);
        // The dialog reuses the label currently shown on the next button.
        TextView nextButtonText = viewPager.getRootView().findViewById(R.id.next_button_text);
        DialogHelper.showOnboardingDismissConfirmDialog(getActivity(), nextButtonText.getText().toString(), new PurchaseConfirmCallback(this, itemSku), itemSku);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPageSelected(int position) {
        GalmefenLog.debug(VIEW_TAG, "Page Selected: " + position + ", was " + viewPager.getCurrentItem());

        // Views are found from the pager's root view, so they resolve through the whole hierarchy
        // rather than the current page.
        TextView nextButtonText = viewPager.getRootView().findViewById(R.id.next_button_text);
        Button nextButton = viewPager.getRootView().findViewById(R.id.next_button);
        // Index 3 is the offer page: the indicator fades out, the offer is recorded as shown
        // together with the current time, and the label depends on whether the listing has a
        // trial.
        if (position == 3) {
            View indicatorButton = viewPager.getRootView().findViewById(R.id.page_indicator_button);
            YoYo.with(Techniques.FadeOut).duration(750).playOn(indicatorButton);

            GalmefenSettings.getInstance().setInitWithSubscriptionOfferShown(true);

            GalmefenSettings.getInstance().setInitWithSubscriptionOfferShownAt(System.currentTimeMillis());

            if (subscriptionListingDetails != null) {
                TextView subscriptionDisclaimer = viewPager.getRootView().findViewById(R.id.subscription_disclaimer);

                if (subscriptionListingDetails.hasTrial() && subscriptionDisclaimer != null) {
                    // The label fades out over 450 ms, and the trial text is set only when that
                    // fade ends, so the text never changes while visible.
                    YoYo.with(Techniques.FadeOut).duration(450).onEnd(animator -> updateTrialButton(position, nextButtonText, nextButton, animator)).playOn(nextButtonText);
                    // The disclaimer is made visible at zero alpha so the FadeIn below starts from
                    // transparent.
                    subscriptionDisclaimer.setAlpha(0);
                    subscriptionDisclaimer.setVisibility(View.VISIBLE);
                    // Week is the fallback unit for any period code other than the three matched;
                    // codes are lowercased first, so "P1M" and "p1m" both give month.
                    String unit = getString(R.string.week);
                    String period = subscriptionListingDetails.getPeriod().toLowerCase();
                    switch (period) {
                        case "p1w":
                            unit = getString(R.string.week);
                            break;
                        case "p1m":
                            unit = getString(R.string.month);
                            break;
                        case "p1y":
                            unit = getString(R.string.year);
                            break;
                    }

                    // The disclaimer format receives the listing price and the resolved unit, such
                    // as the price string and the month string for a monthly product.
                    subscriptionDisclaimer.setText(
                            getResources().getString(
                                    R.string.init_offer_page_4_subscription_disclaimer_text,
                                    subscriptionListingDetails.getPrice(),
                                    unit));

                    YoYo.with(Techniques.FadeIn).duration(750).playOn(subscriptionDisclaimer);
                } else {
                    // Without a trial, the no-trial label fades in the same way, and the
                    // disclaimer is hidden but keeps its layout space.
                    YoYo.with(Techniques.FadeOut).duration(450).onEnd(animator -> updateNoTrialButton(position, nextButtonText, nextButton, animator)).playOn(nextButtonText);
                    if (subscriptionDisclaimer != null) {
                        subscriptionDisclaimer.setVisibility(View.INVISIBLE);
                    }
                }
            }


        } else {
            // Pages other than 3 get their per-page label from updateButton after the same fade.
            YoYo.with(Techniques.FadeOut).duration(450).onEnd(animator -> updateButton(position, nextButtonText, nextButton, animator)).playOn(nextButtonText);
        }

        Button pageIndicatorButton = viewPager.getRootView().findViewById(R.id.page_indicator_button);
        if (pageIndicatorButton != null) {
            // Shows one-based position over adapter count; position 1 with four pages reads "2 /
            // 4".
            pageIndicatorButton.setText((position + 1) + " / " + viewPager.getAdapter().getCount());
            if (position != 3) {
                // The indicator fades back in only when moving off page 3, where it was faded out;
                // lastPosition must be updated after this check.
                if (lastPosition == 3) {
                    YoYo.with(Techniques.FadeIn).duration(750).playOn(pageIndicatorButton);
                }
            }
        }
        lastPosition = position;

        // Every page change is sent to analytics, with the index as label, and to the BI reporter.
        AnalyticsWrapper.getAnalytics().trackEvent("on boarding",
                "swipe",
                "" + position,
                0L);

        reporter.onBoardingSwipe(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-zero start position reruns PagerSetupTask one second after every resume, passing 1
        // where onViewCreated passes 0.
        if (startPosition != 0) {
            UiUtils.executeDelayedInUi(new PagerSetupTask(this, 1), 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard keeps a repeated onStart from registering twice; onStop unregisters, so events
        // are handled only between start and stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        reporter.biContext(BI.ContextField.ON_BOARDING);
        reporter.onBoardingDisplayed();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Unlike in playBackgroundMusic, failures here are ignored without logging.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
            }

            try {
                mediaPlayer.release();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.subscription_offer_pager);
        viewPager.setTransitionEffect(AnimatedViewPager.TransitionEffect.Standard);
        // The adapter receives this fragment, and the page listener is added only after the
        // adapter is set.
        viewPager.setAdapter(new OfferPagerAdapter(this));
        viewPager.setPageMargin(3);
        viewPager.setFadeEnabled(true);

        viewPager.addOnPageChangeListener(this);

        // Read on every view creation, replacing any earlier markCanDismiss.
        canDismiss = GalmefenSettings.getInstance().isInitWithSubscriptionOfferDismissible();

        // The listing is fetched before PagerSetupTask is scheduled.
        subscriptionListingDetails = GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController()
                .getSubscriptionListingDetails(GalmefenSettings.getInstance().getSubscriptionOfferProductId());
        if (startPosition != 0) {
            UiUtils.executeInUi(new PagerSetupTask(this, 0));
        }
        // The indicator text for the initial item is set here because onPageSelected fires only on
        // page changes.
        Button pageIndicatorButton = viewPager.getRootView().findViewById(R.id.page_indicator_button);
        if (pageIndicatorButton != null) {
            pageIndicatorButton.setText((viewPager.getCurrentItem() + 1) + " / " + viewPager.getAdapter().getCount());
        }
    }

    private void updateTrialButton(int page, TextView nextButtonText, Button nextButton, Animator animator) {
        // Runs as an animation end callback, so it stops if the fragment has meanwhile lost its
        // context or been removed.
        if (getContext() == null || !isAdded() || isDetached()) {
            return;
        }
        String defaultFreeTrialDays;
        // A one-month trial gives "30"; one week or any other code gives "7", which is passed as
        // the label's format argument.
        String period = subscriptionListingDetails.getTrialPeriod().toLowerCase();
        switch (period) {
            case "p1m":
                defaultFreeTrialDays = "30";
                break;
            case "p1w":
            default:
                defaultFreeTrialDays = "7";
        }
        // The resource id is resolved by name; page 3 gives init_offer_page_4_next_button_text.
        String buttonText = getResources().getString(
                getResources().getIdentifier(
                        "@string/init_offer_page_" + (page + 1) + "_next_button_text",
                        null,
                        getContext().getPackageName()),
                defaultFreeTrialDays);
        nextButtonText.setText(buttonText);
        // The button gets the label followed by its first 40%, truncated; a 10-character label
        // becomes 14 characters, the label plus its first 4.
        nextButton.setText(buttonText + buttonText.substring(0, (int) (0.4f * buttonText.length())));
        YoYo.with(Techniques.FadeIn).duration(450).playOn(nextButtonText);
    }

    private void updateNoTrialButton(int page, TextView nextButtonText, Button nextButton, Animator animator) {
        if (getContext() == null || !isAdded() || isDetached()) {
            return;
        }
        // Same lookup with the _no_trial suffix and no format arguments.
        String buttonText = getResources().getString(
                getResources().getIdentifier(
                        "@string/init_offer_page_" + (page + 1) + "_next_button_text_no_trial",
                        null,
                        getContext().getPackageName()));
        nextButtonText.setText(buttonText);
        nextButton.setText(buttonText + buttonText.substring(0, (int) (0.4f * buttonText.length())));
        YoYo.with(Techniques.FadeIn).duration(450).playOn(nextButtonText);
    }

    private void updateButton(int page, TextView nextButtonText, Button nextButton, Animator animator) {
        if (getContext() == null || !isAdded() || isDetached()) {
            return;
        }
        // The page's label is looked up without format arguments, so index 0 reads
        // init_offer_page_1_next_button_text.
        String buttonText = getResources().getString(
                getResources().getIdentifier(
                        "@string/init_offer_page_" + (page + 1) + "_next_button_text",
                        null,
                        getContext().getPackageName()));
        nextButtonText.setText(buttonText);
        nextButton.setText(buttonText + buttonText.substring(0, (int) (0.4f * buttonText.length())));
        YoYo.with(Techniques.FadeIn).duration(450).playOn(nextButtonText);
    }

    /**
     * These static helpers expose private fields and actions to any caller holding the fragment.
     */
    public static AnimatedViewPager readViewPager(InitWithSubscriptionOfferFragment fragment) {
        return fragment.viewPager;
    }

    public static int readStartPosition(InitWithSubscriptionOfferFragment fragment) {
        return fragment.startPosition;
    }

    public static WeakHandler readWeakHandler(InitWithSubscriptionOfferFragment fragment) {
        return fragment.weakHandler;
    }

    public static InitSubscriptionOfferReporter readReporter(InitWithSubscriptionOfferFragment fragment) {
        return fragment.reporter;
    }

    public static PurchaseItemWrapper readSubscriptionListingDetails(InitWithSubscriptionOfferFragment fragment) {
        return fragment.subscriptionListingDetails;
    }

    public static void markCanDismiss(InitWithSubscriptionOfferFragment fragment) {
        fragment.canDismiss = true;
    }

    public static void playBackgroundMusicFrom(InitWithSubscriptionOfferFragment fragment, int page) {
        // Plays the page's track once, never looping.
        fragment.playBackgroundMusic(page, false);
    }

    public static void showLastChanceDialogFor(InitWithSubscriptionOfferFragment fragment) {
        fragment.showLastChanceDialog();
    }

}
