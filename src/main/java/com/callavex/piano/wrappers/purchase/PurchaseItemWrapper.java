package com.callavex.piano.wrappers.purchase;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A store product offered in the app, with the listing details read from the store. Stored with
 * Gson, so the JSON keys must not change.
 */
public class PurchaseItemWrapper {

    /**
     * Matches only one count and one unit, such as "P1M" or "P3D". Combined periods like "P1Y2M"
     * do not match and give 0.
     */
    private static final Pattern PERIOD_PATTERN = Pattern.compile("P(\\d+)([DWMY])");

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * The price as the store formats it, for example "$4.99".
     */
    @SerializedName("price")
    private String price;

    /**
     * The price in micros as the store gives it, so 4990000.0 for 4.99.
     */
    @SerializedName("priceValue")
    private double priceValue;

    @SerializedName("currency")
    private String currency;

    /**
     * ISO 8601 period of a subscription, such as "P1M" or "P1Y".
     */
    @SerializedName("period")
    private String period;

    @SerializedName("isTrial")
    private boolean isTrial;

    @SerializedName("trialPeriod")
    private String trialPeriod;

    public PurchaseItemWrapper(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns the same value as isTrial.
     */
    public boolean hasTrial() {
        return isTrial;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        this.isTrial = trial;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(String trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    /**
     * Length of one subscription period in milliseconds, from the period such as "P1M", or, when
     * it is missing, from a "week", "7days", "month" or "year" in the id. A month counts as 30 days
     * and a year as 365; 0 when neither tells.
     */
    public long getDuration() {
        long days = 0;
        if (period != null) {
            // Upper-cased so "p1m" matches too. Locale.US avoids locale-specific case rules such
            // as the Turkish dotless i.
            Matcher matcher = PERIOD_PATTERN.matcher(period.toUpperCase(Locale.US));
            if (matcher.matches()) {
                // "P3M" gives 3 * 30 = 90 days, and "P2W" gives 14.
                days = Long.parseLong(matcher.group(1)) * daysPerUnit(matcher.group(2).charAt(0));
            }
        } else if (id != null) {
            String lowerId = id.toLowerCase(Locale.US);
            // Order matters: an id containing both "month" and "year" counts as a month.
            if (lowerId.contains("week") || lowerId.contains("7days")) {
                days = 7;
            } else if (lowerId.contains("month")) {
                days = 30;
            } else if (lowerId.contains("year")) {
                days = 365;
            }
        }
        // 30 days is 2592000000 ms, which is beyond int, hence long.
        return TimeUnit.DAYS.toMillis(days);
    }

    private static long daysPerUnit(char unit) {
        switch (unit) {
            case 'W':
                return 7;
            case 'M':
                return 30;
            case 'Y':
                return 365;
            default:
                // 'D' and any other unit count as 1 day each.
                return 1;
        }
    }
}
