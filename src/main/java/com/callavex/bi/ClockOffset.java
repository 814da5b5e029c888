/*
 * Measures how far the device clock is from a server's by sending a HEAD request and comparing its
 * Date header with local time. Once an offset is set, further fetch attempts return without a
 * request until runUnsetOffset clears the flag. The runnable and callable fields wrap the same
 * fetch, so callers can either post it to an Executor or submit it and wait.
 */
package com.callavex.bi;

import android.net.TrafficStats;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Holds logic/data about the server's stored clock offset
 */
class ClockOffset {

    private final String TAG = ClockOffset.class.getSimpleName();
    /**
     * Set by BIController.initialize from its data source.
     */
    String serverTimeUrl = "https://time.example/serverTime.json";
    private long clockOffset = 0L;
    private boolean isSet = false;

    Runnable setClockOffset = new Runnable() {
        @Override
        public void run() {
            setClockOffsetInternal();
        }
    };

    Callable<Void> setClockOffsetCallable = new Callable<Void>() {
        @Override
        public Void call() {
            return ClockOffset.this.setClockOffsetInternal();
        }
    };

    Runnable unsetOffset = new Runnable() {
        @Override
        public void run() {
            runUnsetOffset();
        }
    };

    public ClockOffset() {
        super();
    }

    /**
     * A failed request, non-200 status, missing header or parse error leaves isSet false and the
     * old offset unchanged, so the next attempt tries again.
     */
    private Void setClockOffsetInternal() {
        if (isSet) {
            return null;
        }

        try {
            TrafficStats.setThreadStatsTag(new Random().nextInt());
            HttpURLConnection conn = (HttpURLConnection) new URL(serverTimeUrl).openConnection();
            conn.setRequestMethod("HEAD"); // we only need the date from the head, not the body
            conn.connect();
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dateHeader = conn.getHeaderField("Date");
            Date serverDate = null;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && dateHeader != null) {
                serverDate = format.parse(dateHeader);
            }
            if (serverDate != null) {
                // A positive value means the server is ahead: a server time of 12:00:10 against a
                // device time of 12:00:00 gives 10000 ms, logged as 10. The Date header has
                // one-second precision.
                clockOffset = serverDate.getTime() - System.currentTimeMillis();
                Date diffDate = new Date();
                String s = diffDate.toString();
                Log.i(TAG, "clock offset (seconds) : " + clockOffset / 1000);
                isSet = true;
            } else {
                Log.e(TAG, "null server date");
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "error setting clock offset", e);
            return null;
        }
    }

    /**
     * Only the flag is cleared; get still returns the last offset until a new fetch succeeds.
     */
    private void runUnsetOffset() {
        isSet = false;
    }

    public boolean notSet() {
        return !isSet;
    }

    public long get() {
        return clockOffset;
    }
}
