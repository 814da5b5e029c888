/*
 * Static helpers that let callers treat a null string exactly like an empty one.
 */
package com.callavex.piano.utils;

/**
 * Null-safe string checks.
 */
public class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }
}
