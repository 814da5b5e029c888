/*
 * Tells the user how many coins they need and returns their choice to the calling activity.
 * onCreate formats the count from the intent into the description; each of the two choice buttons
 * finishes with RESULT_OK and an Intent whose action names the choice, while back leaves the
 * default canceled result.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class NeedMoreCoinsPopupActivity extends Activity {

    private static final String TAG = NeedMoreCoinsPopupActivity.class.getSimpleName();

    /**
     * Read with getLongExtra, so a caller that stores an int under this key gets the default 0 in
     * the description instead of its count.
     */
    public static final String KEY_COINS_COUNT = "coinsCount";
    public static final String KEY_CHOICE = "choice";
    public static final String SUBSCRIPTION_ACTION = "subscription";
    public static final String GET_FREE_COINS_ACTTION = "getFreeCoins";

    @Override
    public void onBackPressed() {
        GalmefenLog.verbose(TAG, "onBackPressed");
        AnalyticsWrapper.getAnalytics().trackEvent("Need More Coins", "cancel clicked", "", 0);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.verbose(TAG, ">> onCreate");

        setContentView(R.layout.activity_need_more_coins);

        TextView descriptionTextView = (TextView) findViewById(R.id.description);
        long coinsCount = getIntent().getLongExtra(KEY_COINS_COUNT, 0);
        descriptionTextView.setText(getString(R.string.popup_need_more_coins_begin_description_format, coinsCount));
        AnalyticsWrapper.getAnalytics().trackScreen("Need more coins");
        GalmefenLog.verbose(TAG, "<< onCreate");
    }

    public void onGetFreeCoinsClick(View v) {
        GalmefenLog.verbose(TAG, "onGetFreeCoinsClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Need More Coins", "Get Free Coins clicked", "", 0);
        // The choice travels as the Intent action rather than an extra, so callers compare
        // getAction() with SUBSCRIPTION_ACTION or GET_FREE_COINS_ACTTION.
        Intent intent = new Intent();
        intent.setAction(GET_FREE_COINS_ACTTION);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onSubscriptionClick(View v) {
        GalmefenLog.verbose(TAG, "onSubscriptionClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Need More Coins", "Unlimited access clicked", "", 0);
        Intent intent = new Intent();
        intent.setAction(SUBSCRIPTION_ACTION);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
