package com.callavex.piano;

/**
 * Constants that differ between the Galmefen apps.
 */
public class GalmefenSpecificConstants {

    /**
     * Percentage of users whose Google Analytics hits are sent.
     */
    public static final double ANALYTICS_GA_SAMPLE_RATE = 10.0d;
}
