/*
 * Describes one ad vendor entry: its network type and two counters, played ads and maximum ads.
 * The nested enum parses network names.
 */
package com.callavex.piano.wrappers.ads.interstitials;

public class AdVendor {

    public AdType type;
    /**
     * Boxed Integer fields, so they can be null when not set.
     */
    public Integer playedAds;
    public Integer maxAds;

    public enum AdType {

        ADMOB,
        CHARTBOOST,
        FACEBOOK,
        APPLOVIN,
        ADCOLONY,
        VUNGLE;

        /**
         * Only exact lowercase names match. Any other string returns null, and a null argument
         * throws NullPointerException because Java cannot switch on a null String.
         */
        public static AdType fromString(String type) {
            AdType res = null;
            switch (type) {
                case "admob":
                    res = ADMOB;
                    break;
                case "chartboost":
                    res = CHARTBOOST;
                    break;
                case "facebook":
                    res = FACEBOOK;
                    break;
                case "applovin":
                    res = APPLOVIN;
                    break;
                case "adcolony":
                    res = ADCOLONY;
                    break;
                case "vungle":
                    res = VUNGLE;
                    break;
            }
            return res;
        }
    }
}
