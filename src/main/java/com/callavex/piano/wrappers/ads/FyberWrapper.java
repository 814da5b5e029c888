/*
 * Wraps the Fyber offer wall SDK behind a singleton. start initialises the SDK with the current
 * Parse user's object id, or null when no user is logged in, and requests an offer wall through an
 * OfferWallListener given this instance. launchOfferWall opens the stored offerWallIntent with
 * request code 5689, and onActivityResult handles that same code by tracking cancels and
 * scheduling a CoinsRefreshTask. checkEarnedCoins requests the virtual currency balance for the
 * given callback. The static enabled flag gates launching and checking, so start must succeed
 * first.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.parse.ParseUser;

public class FyberWrapper {

    static final String TAG = FyberWrapper.class.getSimpleName();
    private static FyberWrapper instance = new FyberWrapper();
    /**
     * Static, so it is shared by all callers; it turns true only when start finishes without
     * throwing.
     */
    private static Boolean enabled = false;

    private FyberWrapper() {}

    public static FyberWrapper getInstance() {
        return instance;
    }

    /**
     * No method here assigns it, so launchOfferWall only logs a warning while it stays null.
     */
    Intent offerWallIntent = null;

    public void start(Activity activity) {
        try {
            GalmefenLog.verbose(TAG, ">> start , enabled = " + enabled);

            ParseUser parseUser = ParseUser.getCurrentUser();
            String pubUID = null;
            if (parseUser != null) {
                pubUID = parseUser.getObjectId();
            }

            Fyber.with("YOUR_APP_ID", activity)
                    .withSecurityToken("YOUR_SECURITY_TOKEN")
                    .withUserId(pubUID)
                    .start();

            // Start a OfferWallRequester request
            OfferWallRequester offerWallRequester = OfferWallRequester.create(new OfferWallListener(this));
            offerWallRequester.request(activity);

            // Set after both the SDK start and the offer wall request, so an exception in either
            // leaves the wrapper disabled.
            enabled = true;

        } catch (Throwable e) {
            // Catching Throwable keeps SDK failures away from the caller; the closing log below
            // still runs.
            GalmefenLog.error(TAG, e);
        }
        GalmefenLog.verbose(TAG, "<< start");

    }

    public void launchOfferWall(Activity activity) {
        if (!enabled) {
            return;
        }
        GalmefenLog.verbose(TAG, ">> launchOfferWall");
        if (offerWallIntent == null) {
            GalmefenLog.warning(TAG, "offerWallIntent == null");
        } else {
            try {
                // 5689 must match the request code that onActivityResult checks.
                activity.startActivityForResult(offerWallIntent, 5689);
            } catch (Throwable t) {
                // Show an AlertDialog with the exception thrown by the SDK
                String message = t.getMessage();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Exception from SDK")
                        .setMessage(message)
                        .setCancelable(true);

                dialogBuilder.show();
                DialogHelper.showAlertDialog("Exception from SDK", message, activity);
                GalmefenLog.error(TAG, "<< launchOfferWall", t);
            }

            GalmefenLog.verbose(TAG, "<< launchOfferWall");
        }
    }

    public static void checkEarnedCoins(CoinsEarnedCallback coinsEarnedCallback, Activity activity) {
        if (!enabled) {
            return;
        }
        // Start a VirtualCurrency request
        VirtualCurrencyRequester vcr = VirtualCurrencyRequester.create(new VirtualCurrencyListener(coinsEarnedCallback));
        // Nothing is returned here; any balance can reach the caller only through the callback
        // wrapped by the listener.
        vcr.request(activity);

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
    {
        // Results for any other request code pass through untouched.
        if (requestCode == 5689) {
            GalmefenLog.verbose(TAG, "onActivityResult, requestCode = Fyber " +",resultCode "+resultCode+", intent "+intent);
            // Only a cancel is tracked, but the coin refresh below is scheduled 3000 ms later for
            // every result code.
            if (resultCode == Activity.RESULT_CANCELED) {
                AnalyticsWrapper.getAnalytics().trackEvent("Collect coins", "Explore offers pack canceled", "", 0L);
            }
            // run the task after 3 seconds
            new Handler().postDelayed(new CoinsRefreshTask(activity), 3000L);
        }
    }

}
