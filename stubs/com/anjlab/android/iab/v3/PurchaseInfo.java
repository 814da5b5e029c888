// Stand-in for the anjlab in-app billing library (not served by the registry): a purchase's JSON and signature as the store sent them.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
