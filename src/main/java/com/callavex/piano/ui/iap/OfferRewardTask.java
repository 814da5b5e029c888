/*
 * Grants the coins of one install offer on a background thread, then shows a confirmation popup on
 * the UI thread. doInBackground looks the offer up by package and adds its coins under the offer's
 * product id. It then broadcasts a coin-update intent, runs the supplied runnable and records an
 * analytics event. It returns the coin count, or 0 after any exception. onPostExecute shows
 * ApprovedCoinsPopup only for a positive count while the activity is not finishing.
 */
package com.callavex.piano.ui.iap;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import java.util.Locale;

public final class OfferRewardTask extends AsyncTask<Void, Void, Integer> {

    public final FragmentActivity activity;
    public final String packageName;
    public final Runnable rewardRunnable;
    public final String rewardMessage;

    public OfferRewardTask(FragmentActivity activity, String packageName, Runnable rewardRunnable, String rewardMessage) {
        this.activity = activity;
        this.packageName = packageName;
        this.rewardRunnable = rewardRunnable;
        this.rewardMessage = rewardMessage;
    }

    @Override
    public final Integer doInBackground(Void... params) {
        final String packageName = this.packageName;
        try {
            GalmefenLog.debug(ExternalDataReceiver.TAG, ">> checkSongPlayed");
            InstallIOfferItem iOfferItem = IapManager.getInstallOffer(activity, packageName);
            final int coins = iOfferItem.getCoins();
            if (coins > 0) {
                GalmefenLog.debug(ExternalDataReceiver.TAG, ">> checkSongPlayed add" + coins + "coins, " + packageName);
                final String iapId = iOfferItem.getIapOfferItem().id;
                BalanceHelper.addCoins(coins, iapId);

                GalmefenApplication.getInstance().sendBroadcast(new Intent("updateCoinsIntentAction"));
                rewardRunnable.run();

                // The product id is split on dots and the last segment labels the event: an id
                // "x.y.gold" gives "gold coins received".
                String[] strings = TextUtils.split(iapId, "\\.");
                String coinsName = strings[strings.length - 1];
                AnalyticsWrapper.getAnalytics().trackEvent("Collect coins",
                                                           String.format(Locale.US, "%s coins received", coinsName.toLowerCase(Locale.US)),
                                                           "", coins);
            }
            return coins;
        } catch (Exception ex) {
            GalmefenLog.debug(ExternalDataReceiver.TAG, ex.getMessage());
            return 0;
        }
    }

    @Override
    public final void onPostExecute(Integer coinsCount) {
        final String packageName = this.packageName;
        if (coinsCount != null && coinsCount > 0) {
            FragmentActivity activity = this.activity;
            if (!activity.isFinishing()) {
                Resources res = activity.getResources();
                Configuration configuration = res.getConfiguration();
                new ApprovedCoinsPopup.Builder(activity).setDescription(
                        String.format(configuration.locale, rewardMessage, coinsCount)
                ).setCoinsCount(coinsCount).show();

                GalmefenLog.debug(ExternalDataReceiver.TAG, "<> checkSongPlayed showPopup " + packageName);
            }
        }
        GalmefenLog.debug(ExternalDataReceiver.TAG, "<< checkSongPlayed " + packageName);
    }
}
