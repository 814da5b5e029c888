/*
 * Base for screens that sell subscriptions. It binds the shared subscription manager to the
 * activity in onCreate, forwards onResume and activity results to it, and starts purchases from
 * onSubscriptionClicked. The last item clicked and the song passed in the arguments are kept, so a
 * completed purchase is reported with song or coin context. Purchase items come from settings,
 * with the monthly and yearly items picked by title. Subclasses supply the analytics category,
 * which onCreate already uses, and a listener for purchase setup results.
 */
package com.callavex.piano.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.SubscriptionManager;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.billing.ISubscriptionManager;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.IapCompleteReportBuilder;
import com.callavex.piano.wrappers.purchase.PurchaseItemWrapper;

import java.util.List;

public abstract class PurchaseBaseFragment extends BaseFragment {

    private static final String TAG = PurchaseBaseFragment.class.getSimpleName();
    public static final String BECAME_VIP_ACTION = "became_vip_action";
    public static final String BECAME_NON_VIP_ACTION = "became_non_vip_action";
    /**
     * Set on each subscription click, even when offline, and read when the activity result
     * arrives.
     */
    private PurchaseItemWrapper lastItemClicked;
    protected ISubscriptionManager subscriptionManager;
    /**
     * Holds what the manager returned from the last activity result; a report is sent only while
     * it is false.
     */
    private boolean shouldShowVipCancelPopup;

    /**
     * Read from the "Song" argument; stays null when the screen was opened without one.
     */
    private CatalogSongEntry songToPlay;

    /**
     * @return monthly purchase item
     */
    public PurchaseItemWrapper getMonthPurchaseItem() {
        // Returns the first item whose lower-cased title contains "month", for example "Monthly
        // VIP". Items with null or empty titles are skipped, and if none matches, the item at
        // index 1 is returned.
        List<PurchaseItemWrapper> purchaseItems = GalmefenSettings.getInstance().getPurchaseItems();

        for (PurchaseItemWrapper item : purchaseItems) {
            String title = item.getTitle();
            if (!Strings.isNullOrEmpty(title) && title.toLowerCase().contains("month")) {
                return item;
            }
        }
        return purchaseItems.get(1);
    }

    /**
     * @return yearly purchase item
     */
    public PurchaseItemWrapper getYearPurchaseItem() {
        // Same search for "year"; the fallback is the item at index 2.
        List<PurchaseItemWrapper> purchaseItems = GalmefenSettings.getInstance().getPurchaseItems();

        for (PurchaseItemWrapper item : purchaseItems) {
            String title = item.getTitle();
            if (!Strings.isNullOrEmpty(title) && title.toLowerCase().contains("year")) {
                return item;
            }
        }
        return purchaseItems.get(2);
    }


    /**
     * @return true if initialization finished properly
     */
    public boolean isPurchaseInitialized() {

        // True only when the manager reports initialization and settings hold at least two
        // purchase items.
        return subscriptionManager.isPurchaseInitialized() &&
            !DataUtils.isNullOrEmpty(GalmefenSettings.getInstance().getPurchaseItems()) &&
                GalmefenSettings.getInstance().getPurchaseItems().size() >= 2;

    }


    public void leaveScreen() {
        // Any failure while popping, such as having no activity, is logged with its message
        // instead of thrown.
        try {
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Throwable t) {
            GalmefenLog.error(TAG, t.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalmefenLog.debug(TAG, ">>onActivityResult reqCode = " + requestCode + ", resCode =  " + resultCode);
        // The manager handles the result and returns whether a VIP cancel popup should be shown.
        shouldShowVipCancelPopup = subscriptionManager.onActivityResult(requestCode, resultCode);

        // A purchase report is sent only when an item was clicked on this screen and the manager
        // did not ask for the cancel popup.
        if(lastItemClicked != null && !shouldShowVipCancelPopup){
        final IapCompleteReportBuilder report = IapCompleteReportBuilder.getInstance();
            report.setAapItemId(lastItemClicked.getId())
                .setResultCode(0)
                .setDifficultyLevel("NONE");
            // Without a song, the report carries empty song fields and the "coins" context. With a
            // song, it carries the song's details and the "songbook" context.
            if(songToPlay == null){
                report.setEmptySongRelatedProperties()
                        .setContext("coins");
            }
            else{
                report.setCopyright(songToPlay.getCopyright())
                .setDuration(songToPlay.getDuration())
                .setSongId(songToPlay.getUID())
                .setSongIsVip(songToPlay.isVipSong())
                .setTitle(songToPlay.getSongTitle())
                .setArtist(songToPlay.getSongArtist())
                .setVersion(Integer.valueOf(songToPlay.getSongVersion()))
                .setPublisherSongId(songToPlay.getPublisherSongId())
                .setPrice(songToPlay.getPrice())
                .setContext("songbook");
            }
            report.reportAsync();

        }  
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsWrapper.getAnalytics().trackScreen(getAnalyticsCategory());
        // The manager is a shared instance, so each new fragment rebinds it to that fragment's
        // activity.
        subscriptionManager = SubscriptionManager.getInstance();
        subscriptionManager.setActivity(getActivity());
        Bundle permission = this.getArguments();
        if (permission != null) {
            // The class loader is set so the CatalogSongEntry parcelable in the arguments can be
            // unmarshalled.
            permission.setClassLoader(CatalogSongEntry.class.getClassLoader());
            songToPlay = permission.getParcelable("Song");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptionManager.onResume();
    }

    public void onSubscriptionClicked(PurchaseItemWrapper wrapper) {
        AnalyticsWrapper.getAnalytics().trackEvent(getAnalyticsCategory(), "VIP pack clicked", wrapper.getId(), 0);
        // Stored before the connection check, so a click made offline is still the one a later
        // activity result reports.
        lastItemClicked = wrapper;
        if(!GalmefenApplication.isNetworkConnected()) {
            BadConnectionPopup.newInstance(getString(R.string.bad_connection_msg_iap_click),
                    getString(R.string.dialog_confirm_report_problem_button_ok),
                    true)
                    .show(getActivity().getSupportFragmentManager(), null);
            // With no network, a popup is shown and no purchase starts.
            return;
        }
        subscriptionManager.onSubscriptionClicked(getActivity(), wrapper, getAnalyticsCategory());

    }

    public void showPurchaseSetupFailed(int responseCode) {
        GalmefenLog.warning(TAG, ">> showSetupFailed, response = " + responseCode);
        
        Context activity = getActivity();
        if(activity != null){
            // The manager gets the first chance to show the failure. Only when it returns false is
            // a dialog built from the title and message pair for the response code.
            if(!subscriptionManager.showPurchaseSetupFailed(getActivity(), responseCode)){ // in case some implementation chose to handle it internally
                Pair<String, String> errorMessage = SubscriptionsHelper.getErrorMessageFromResponse(activity.getApplicationContext(), responseCode);
                DialogHelper.showInnerErrorDialog(errorMessage.first, errorMessage.second, activity);
            }
            final Context mainActivity = activity;
            // The drawer indicator is turned back on whenever an activity is attached, whether or
            // not a dialog was shown.
            if (mainActivity instanceof MainActivity) {
                ((MainActivity) mainActivity).setDrawerIndicatorEnabled(true);
            }
        }
    }

    abstract public String getAnalyticsCategory();

    abstract public PurchaseInitListener getPurchaseInitListener();

    /**
     * Callback carrying the setup outcome and its response code; subclasses return theirs from
     * getPurchaseInitListener.
     */
    public interface PurchaseInitListener {
        void purchaseInitDone(boolean success, int responseCode);
    }

}
