/*
 * Holds one compile-time constant flag, ENABLE_CRASHLYTICS, set to true.
 */
package com.callavex.piano.utils;

public class CrashlyticsConfig {

    public static final boolean ENABLE_CRASHLYTICS = true;
}
