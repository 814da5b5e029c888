/*
 * Parses one purchase JSON into immutable fields when the object is built, and keeps the raw JSON
 * text and the signature exactly as given. Only the constructor reads the JSON, and the getters
 * just return the stored values. Missing keys do not fail: optString gives an empty string and
 * optLong gives zero.
 */
package com.callavex.piano.utils.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase, read from the purchase JSON the store returns together with its signature.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String token;

    /**
     * @throws JSONException when the purchase data is not a JSON object
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // Only text that is not a JSON object throws here. Every field read after this line
        // tolerates a missing key.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        // The store's key for the product is "productId", and it is exposed as the sku.
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        // Uses "token" when present, otherwise "purchaseToken". The result is empty when both are
        // absent.
        this.token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
