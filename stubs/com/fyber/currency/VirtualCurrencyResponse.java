// Stand-in for the Fyber SDK (not served by the registry): coins earned since the last currency request.
package com.fyber.currency;

public class VirtualCurrencyResponse {

    private final double deltaOfCoins;
    private final String latestTransactionId;

    public VirtualCurrencyResponse(double deltaOfCoins, String latestTransactionId) {
        this.deltaOfCoins = deltaOfCoins;
        this.latestTransactionId = latestTransactionId;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }

    public String getLatestTransactionId() {
        return latestTransactionId;
    }
}
