/*
 * Receives location framework callbacks and re-posts each one as a task on the supplied executor,
 * so the work runs on that executor rather than on the caller's thread. Every callback first
 * checks the volatile listener, and while it is null the event is dropped without queuing
 * anything. The check happens only at dispatch time, so a task queued before the listener is
 * cleared is still executed.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.Executor;

public final class LocationDispatcher implements LocationListener {
    /**
     * Volatile so that a null written on another thread is seen by the next callback here.
     */
    public volatile LocationSink listener;
    public final Executor executor;

    public LocationDispatcher(LocationSink locationSink, Executor executor2) {
        this.listener = locationSink;
        this.executor = executor2;
    }

    @Override // android.location.LocationListener
    public final void onFlushComplete(int requestCode) {
        LocationSink listener2 = this.listener;
        if (listener2 != null) {
            this.executor.execute(new com.google.android.material.sidesheet.b(this, requestCode, 2));
        }
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        LocationSink listener2 = this.listener;
        if (listener2 != null) {
            this.executor.execute(new com.google.firebase.crashlytics.internal.metadata.a_2(16, this, location));
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        if (this.listener != null) {
            // ProviderEventTask is built with 1 here and 0 in onProviderEnabled; that argument is
            // the only difference between the two events' tasks.
            this.executor.execute(new ProviderEventTask(this, provider, 1));
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        if (this.listener != null) {
            this.executor.execute(new ProviderEventTask(this, provider, 0));
        }
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        LocationSink listener2 = this.listener;
        if (listener2 != null) {
            this.executor.execute(new com.google.android.datatransport.runtime.scheduling.jobscheduling.b(status, 1, this, provider, extras));
        }
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(List<Location> list) {
        LocationSink listener2 = this.listener;
        if (listener2 != null) {
            this.executor.execute(new com.google.firebase.crashlytics.internal.metadata.a_2(15, this, list));
        }
    }
}
