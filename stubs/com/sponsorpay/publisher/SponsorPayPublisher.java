// Stand-in for the SponsorPay SDK (not served by the registry): the offer wall intent and new-coins requests, which send nothing.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPVirtualCurrencyConnector;

import java.util.HashMap;

public class SponsorPayPublisher {

    /**
     * An intent for the SDK's offer wall screen.
     */
    public static Intent getIntentForOfferWallActivity(String credentialsToken, Context context, Boolean shouldStayOpen,
                                                       String currencyName, HashMap<String, String> customParams) {
        return new Intent()
                .setClassName(context, "com.sponsorpay.publisher.ofw.SPOfferWallActivity")
                .putExtra("EXTRA_CREDENTIALS_TOKEN_KEY", credentialsToken);
    }

    /**
     * The listener hears the coins earned since the last request (0 unless a test granted some).
     */
    public static void requestNewCoins(Context context, SPCurrencyServerListener listener, String currencyName) {
        new SPVirtualCurrencyConnector(context, null, listener).fetchDeltaOfCoins();
    }
}
