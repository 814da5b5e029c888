package com.callavex.bi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens for the system date, time and time zone changes and reports when the calendar day has
 * changed since the last known date.
 */
public abstract class DateChangeBroadcastReceiver extends BroadcastReceiver {
    private Date currentDate;
    private boolean registered = false;

    public abstract void onDateChanged(Date previousDate, Date newDate);

    /**
     * Starts listening, remembering the given date as the current one. Registering again only
     * updates the remembered date.
     */
    public void register(Context context, Date date) {
        currentDate = date;
        // With a null context the date is still kept, and a later call can register.
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.getApplicationContext().registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Compares with the clock now, whichever of the three actions came; a change within the
        // same day reports nothing. With no remembered date it always reports, passing null as
        // previousDate.
        Date newDate = new Date();
        Date previousDate = currentDate;
        if (previousDate != null && sameDay(previousDate, newDate)) {
            return;
        }
        currentDate = newDate;
        onDateChanged(previousDate, newDate);
    }

    private static boolean sameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both fields are needed, since day 40 of one year and of the next share DAY_OF_YEAR.
        // Compared in the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
