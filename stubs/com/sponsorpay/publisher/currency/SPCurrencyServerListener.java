// Stand-in for the SponsorPay SDK (not served by the registry): the result of a new-coins request.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {

    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response);
}
