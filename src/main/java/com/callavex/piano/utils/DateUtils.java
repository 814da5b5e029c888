/*
 * Time helpers: whole-unit counts of the absolute distance between two epoch-millisecond values,
 * clock readings from the device or shifted by the application's server offset, fixed-pattern
 * formatting and parsing, and an hours:minutes:seconds formatter. Every member is static and none
 * keeps state of its own. The server-adjusted reading fetches the offset from GalmefenApplication
 * on each call.
 */
package com.callavex.piano.utils;

import android.annotation.SuppressLint;

import com.callavex.piano.GalmefenApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Used only for the parse-failure log in facebookDateToMilliseconds.
     */
    private static String TAG = DateUtils.class.getSimpleName();

    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
    /**
     * The trailing Z expects an RFC 822 offset such as +0000 directly after the seconds.
     */
    public static final String FACEBOOK_DATE_FORMAT = "yyyy-MM-dd HH:mm:ssZ";

    public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Month and year are fixed 30- and 365-day lengths, so monthsBetween and yearsBetween are
     * approximations: 31 days gives 1 month, 364 days gives 0 years.
     */
    public static final long MONTH_MILLIS = 30 * DAY_MILLIS;
    public static final long YEAR_MILLIS = 365 * DAY_MILLIS;

    /**
     * Each of these divides the absolute difference and truncates toward zero, so argument order
     * does not matter and partial units are dropped: 90,000,000 ms gives daysBetween 1 and
     * hoursBetween 25.
     */
    public static int yearsBetween(long start, long end) {
        return (int) (getDifference(start, end) / YEAR_MILLIS);
    }

    public static int monthsBetween(long start, long end) {
        return (int) (getDifference(start, end) / MONTH_MILLIS);
    }

    public static int daysBetween(long start, long end) {
        return (int) (getDifference(start, end) / DAY_MILLIS);
    }

    public static int hoursBetween(long start, long end) {
        return (int) (getDifference(start, end) / HOUR_MILLIS);
    }

    public static int minutesBetween(long start, long end) {
        return (int) (getDifference(start, end) / MINUTE_MILLIS);
    }

    public static int secondsBetween(long start, long end) {
        return (int) (getDifference(start, end) / SECOND_MILLIS);
    }

    public static long millisecondsBetween(long start, long end) {
        return getDifference(start, end);
    }

    /**
     * Math.abs makes every xBetween result symmetric in its two arguments.
     */
    private static long getDifference(final long start, final long end) {
        return Math.abs(start - end);
    }

    /**
     * Get current system time adjusted according to last known server time
     *
     * @return return server time (epoch millis) if known, system time (epoch millis) if unknown
     */
    public static long getServerAdjustedTimeInMillis() {
        // in case the server time offset is 0 we return the system time.
        if (0 < GalmefenApplication.getInstance().getServerTimeOffsetMillis()) {
            // Both branches give now minus the offset: an offset of 2000 subtracts 2000, an offset
            // of -500 adds 500, and an offset of 0 leaves the device time unchanged.
            return System.currentTimeMillis() - GalmefenApplication.getInstance().getServerTimeOffsetMillis();
        } else {
            return System.currentTimeMillis() + Math.abs(GalmefenApplication.getInstance().getServerTimeOffsetMillis());
        }
    }

    /**
     * Formats the device clock in the default time zone with DATE_FORMAT_NOW; Locale.US keeps
     * ASCII digits, and any Throwable yields an empty string.
     */
    public static String now() {

        try {
            Calendar cal = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW, Locale.US);
            return sdf.format(cal.getTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns epoch milliseconds, or 0 when parsing fails; a null date throws
     * NullPointerException, because only ParseException is caught.
     */
    public static long facebookDateToMilliseconds(String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(FACEBOOK_DATE_FORMAT);
        Date convertedDate = null;
        try {
            // Replacing the 'T' between date and time with a space lets ISO-style input match the
            // space in FACEBOOK_DATE_FORMAT.
            String newDate = date.replace('T', ' ');
            convertedDate = simpleDateFormat.parse(newDate);
        } catch (ParseException e) {
            GalmefenLog.error(TAG, "Facebook Date parsing error", e);

        }
        return convertedDate != null ? convertedDate.getTime() : 0;
    }

    /**
     * Compares against the device clock, not the server-adjusted time.
     */
    public static boolean isCurrentDateAfter(Date afterDate) {

        return Calendar.getInstance().getTime().after(afterDate);
    }

    public static long getCurrentTimeInSeconds() {
        // Integer division truncates, so 1999 ms counts as 1 second.
        return System.currentTimeMillis() / SECOND_MILLIS;
    }

    /**
     * Splits seconds into whole hours, then minutes, then the remainder: 3725 gives 1 hour, 2
     * minutes, 5 seconds, formatted as "01:02:05".
     */
    public static String formatElapsedTimeWithoutLocale(long elapsedSeconds) {
        long hours = 0;
        long minutes = 0;
        long seconds = elapsedSeconds;

        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        // Hours are not capped at 24 or at two digits, so 360000 seconds gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
