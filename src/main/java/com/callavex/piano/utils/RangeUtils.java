package com.callavex.piano.utils;

/**
 * Linear mapping between number ranges.
 */
public class RangeUtils {

    /**
     * Maps value from [fromLow, fromHigh] onto [toLow, toHigh] on the same straight line, without
     * clamping; for example 5 in [0, 10] maps to 15 in [10, 20], and 20 maps to 30. A range with
     * fromLow equal to fromHigh gives toLow.
     */
    public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // This is checked first because the division below would give infinity or NaN for an empty
        // source range.
        if (fromHigh == fromLow) {
            return toLow;
        }
        return toLow + (value - fromLow) * (toHigh - toLow) / (fromHigh - fromLow);
    }
}
