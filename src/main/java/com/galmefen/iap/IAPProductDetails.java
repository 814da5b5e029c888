/*
 * Holds one store product as an immutable value that is filled once through the constructor and
 * read back through getters. Nothing is validated or converted on the way in, so any field may be
 * null. toString prints every field for logging, with the strings quoted.
 */
package com.galmefen.iap;

/**
 * A product as offered by the store. Prices are of the regular (recurring) price; micros are
 * price * 1,000,000. Periods are ISO 8601 (e.g. "P1M"); freeTrialPeriod is null when the offer
 * has no free trial, subscriptionPeriod is null for one-time products.
 */
public final class IAPProductDetails {
    private final String sku;
    private final String title;
    private final String price;
    /**
     * This is a boxed Long, so it can hold null when no price is known. Unboxing it to a long
     * without a check throws in that case.
     */
    private final Long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String subscriptionPeriod;
    private final String freeTrialPeriod;

    /**
     * Parameters follow the field order. The last three strings are the currency code, then the
     * subscription period, then the free-trial period. Swapping any of them compiles without
     * error, since they share a type.
     */
    public IAPProductDetails(String sku, String title, String price, Long priceAmountMicros,
                             String priceCurrencyCode, String subscriptionPeriod, String freeTrialPeriod) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.subscriptionPeriod = subscriptionPeriod;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so a missing title prints as
        // title='null'. A missing priceAmountMicros prints as a bare null.
        return "IAPProductDetails{" +
                "sku='" + sku + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", subscriptionPeriod='" + subscriptionPeriod + '\'' +
                ", freeTrialPeriod='" + freeTrialPeriod + '\'' +
                '}';
    }
}
