/*
 * Turns mobile data on or off to match a toggle's checked state. It uses reflection to reach the
 * connectivity service object held by the given ConnectivityManager and calls its
 * setMobileDataEnabled method. The NetworkModule is stored but never read here.
 */
package app.debug.network;

import android.net.ConnectivityManager;
import android.widget.CompoundButton;

import io.palaima.debugdrawer.commons.NetworkModule;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MobileDataToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final NetworkModule module;
    public final ConnectivityManager connectivity;

    public MobileDataToggleListener(NetworkModule networkModule, ConnectivityManager connectivity) {
        this.module = networkModule;
        this.connectivity = connectivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConnectivityManager connectivity = this.connectivity;
        // toggles mobile data through the hidden connectivity service; failures are ignored
        try {
            // getDeclaredField looks only at the manager's runtime class and not its superclasses,
            // so the field must be declared directly on that class.
            Field serviceField = Class.forName(connectivity.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(connectivity);
            Method setEnabledMethod = Class.forName(service.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setEnabledMethod.setAccessible(true);
            // The checked state is passed through unchanged; any exception in the catch list below
            // leaves mobile data as it was and is not reported to the caller.
            setEnabledMethod.invoke(service, isChecked);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {}
    }
}
