/*
 * Wraps the SponsorPay SDK for a coin offer wall. start initialises the SDK and marks the wrapper
 * as enabled, and launchOfferWall opens the wall for a result. onActivityResult catches that
 * result and schedules OfferWallResultRunnable. checkEarnedCoins asks the SDK for newly earned
 * currency and reports it through a CoinsEarnedCallback. start has to run first, because the other
 * entry points test the enabled flag it sets, and SDK runtime failures become an alert dialog and
 * a log entry instead of propagating.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenException;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.credentials.SPCredentials;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPVirtualCurrencyConnector;

public class SponsorpayWrapper
{

    static final String logTag = SponsorpayWrapper.class.getSimpleName();
    /**
     * null until start runs; start then sets it to true, and the launch and coin-check methods do
     * nothing while it is false.
     */
    private static Boolean enabled = null;
    public static final int REQUEST_CODE_OFFER_WALL = 5689; // Request code used
    // when launching
    // Offer Wall

    /**
     * latest transaction id, "NO_TRANSACTION" until one is known
     */
    private static String latestTransaction = "NO_TRANSACTION";

    /**
     * starts the sdk
     * 
     * @param act
     *            the activity to start from
     */
    public static void start(Activity act)
    {
        // Throwable is caught so that any SDK initialisation failure, errors included, is only
        // logged and the caller carries on.
        try
        {
            if (enabled == null)
            {
                enabled = true;
                GalmefenLog.debug(logTag, ">> start , enabled = " + enabled);
            }
            GalmefenLog.debug(logTag, ">> start");

            if (enabled)
                SponsorPay.start("YOUR_SPONSORPAY_APP_ID", null, "YOUR_SPONSORPAY_SECURITY_TOKEN", act);

        }
        catch (Throwable e1)
        {
            GalmefenLog.error(logTag, "<<start " + e1.getMessage(), e1);
        }
        GalmefenLog.debug(logTag, "<< start");
    }

    /**
     * launches the sponsorpay offer wall
     * 
     * @param act
     *            the activity to launch from
     */
    public static void launchOfferWall(Activity act)
    {
        if (enabled)
        {
            GalmefenLog.debug(logTag, ">> launchOfferWall");
            try
            {
                Intent i = SponsorPayPublisher.getIntentForOfferWallActivity(
                        SponsorPay.getCurrentCredentials().getCredentialsToken(), act.getApplicationContext(), true,
                        act.getString(R.string.sp_token), null);
                // Started for a result so that closing the wall comes back to onActivityResult
                // tagged with REQUEST_CODE_OFFER_WALL.
                act.startActivityForResult(i, REQUEST_CODE_OFFER_WALL);
            }

            catch (RuntimeException ex)
            {
                showCancellableAlertBox("Exception from SDK", ex.getMessage(), act);
                GalmefenLog.error(logTag, "<< launchOfferWall", ex);
            }
            GalmefenLog.debug(logTag, "<< launchOfferWall");
        }
    }

    /**
     * Shows the message both as the cancellable AlertDialog built here and through
     * DialogHelper.showAlertDialog, with the same title and text.
     */
    public static void showCancellableAlertBox(String title, String message, Activity act)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);
        dialogBuilder.setTitle(title).setMessage(message).setCancelable(true);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        DialogHelper.showAlertDialog(title, message, act);
    }

    /**
     * checks for completed offer wall transactions. launches callback on the transaction
     * 
     * @param callback
     *            called with the transaction result
     * @param act
     *            the activity the launches from
     */
    public static void checkEarnedCoins(final CoinsEarnedCallback callback, final Activity act)
    {
        if (enabled)
        {

            GalmefenLog.debug(logTag, ">> checkEarnedCoins");

            try
            {

                SPCredentials credentials = SponsorPay.getCurrentCredentials();

                String latestTransaction = SPVirtualCurrencyConnector.fetchLatestTransactionId(
                        GalmefenApplication.getInstance(), credentials.getCredentialsToken());
                // Turns off the SDK's own toast for the coin result, leaving its presentation to
                // the listener and callback.
                SPVirtualCurrencyConnector.shouldShowToastNotification(false);
                
                GalmefenLog.debug(logTag, "Latest transaction : " + latestTransaction);

                // The listener is built around callback, and it is the object that requestNewCoins
                // answers.
                EarnedCoinsListener listener = new EarnedCoinsListener(callback);
                SponsorPayPublisher.requestNewCoins(GalmefenApplication.getInstance(), listener,act.getString(R.string.sp_token));

            }
            catch (RuntimeException ex)
            {
                showCancellableAlertBox("<< checkEarnedCoins", ex.getMessage(), act);
                // Reports zero coins with the wrapped exception, so the caller still gets an
                // answer when the request could not be sent.
                callback.coinsEarned(0, new GalmefenException(ex));
            }
            GalmefenLog.debug(logTag, "<< checkEarnedCoins");
        }
    }

    /**
     * 
     * @param act
     *            the callback activity
     * @param requestCode
     *            should be {@link SponsorpayWrapper#REQUEST_CODE_OFFER_WALL} to be regarded by the sdk
     * @param resultCode
     *            - 0 for canceled activity
     * @param data
     *            the returned intent
     */
    public static void onActivityResult(final Activity act, int requestCode, int resultCode, Intent data)
    {
        if (requestCode == SponsorpayWrapper.REQUEST_CODE_OFFER_WALL)
        {
            GalmefenLog.verbose(logTag, "onActivityResult, requestCode = Sponsorpay ," + "resultCode " + resultCode
                    + ", intent " + data);
            // Only a cancelled wall is tracked; every result with this request code, cancelled or
            // not, still schedules the runnable below.
            if (resultCode == Activity.RESULT_CANCELED)
                AnalyticsWrapper.getAnalytics().trackEvent("Collect coins", "Explore offers pack canceled", "", 0L);

            // new Handler() binds to the calling thread's Looper, here the thread delivering the
            // activity result; OfferWallResultRunnable runs 3000 ms, three seconds, after the
            // result arrives.
            new Handler().postDelayed(new OfferWallResultRunnable(act), 3000L);
        }
    }

}
