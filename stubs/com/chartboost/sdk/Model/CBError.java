// Stand-in for the Chartboost SDK (not served by the registry): the errors a failed request reports.
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND,
        SESSION_NOT_STARTED
    }
}
