/*
 * Bundles several unrelated background jobs into one Callable, choosing the job by the kind given
 * at construction. The two stored objects are cast to the types that job needs. Kind 0 runs two
 * runnables through GalmefenUser.executeWithCallbacks, kind 1 passes a loader and a Uri to a
 * static DataSourceBitmapLoader method, and kinds 2 and 3 acknowledge purchases through
 * IAPManager. Any other kind registers a GPS status listener on a LocationManager.
 */
package com.callavex.piano.user;

import android.location.LocationManager;
import android.net.Uri;

import androidx.core.location.LocationManagerCompat;

import com.android.billingclient.api.Purchase;
import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.galmefen.iap.IAPManager;
import com.galmefen.iap.IAPReceipt;

import java.util.concurrent.Callable;

public final class DispatchingCallable implements Callable {

    public final Object _first;
    public final Object _second;
    /**
     * Selects the branch in call; the first and second objects must have the types that branch
     * casts to, or call throws ClassCastException.
     */
    public final int _kind;

    public DispatchingCallable(int kind, Object first, Object second) {
        this._kind = kind;
        this._first = first;
        this._second = second;
    }

    @Override
    public final Object call() {
        switch (this._kind) {
            case 0: {
                Runnable runnable = (Runnable) this._first;
                Runnable runnable2 = (Runnable) this._second;
                return GalmefenUser.executeWithCallbacks(runnable, runnable2);
            }
            case 1: {
                DataSourceBitmapLoader dataSourceBitmapLoader = (DataSourceBitmapLoader) this._first;
                Uri uri = (Uri) this._second;
                return DataSourceBitmapLoader.a(dataSourceBitmapLoader, uri);
            }
            case 2: {
                // In this kind the manager is read from the second slot and the receipt from the
                // first.
                IAPManager manager = (IAPManager) this._second;
                return IAPManager.acknowledgeOnGoogleServer((IAPReceipt) this._first, manager);
            }
            case 3: {
                return IAPManager.acknowledgeOnRemoteServer((Purchase) this._first, (IAPManager) this._second);
            }
            // Every kind outside 0 to 3 lands here, so an unexpected kind is handled as the
            // location case.
            default: {
                // reads the compat class's static state before registering the listener
                Class loadedClass = LocationManagerCompat.a_5;
                return ((LocationManager) this._first).addGpsStatusListener((androidx.core.location.d_2) this._second);
            }
        }
    }

}
