/*
 * Checks a character sequence against Android's built-in email address pattern, treating null
 * input as invalid.
 */
package com.callavex.piano.utils;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isEmailValid(final CharSequence input) {
        try {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(input).matches();
        } catch (NullPointerException e) { // null input
            return false;
        }
    }
}
