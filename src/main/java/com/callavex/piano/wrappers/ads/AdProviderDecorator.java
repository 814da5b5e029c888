/*
 * Base decorator that passes every AdProvider call to the wrapped provider. Subclasses override
 * single methods to add behavior around the forwarded call.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

import com.callavex.piano.utils.GalmefenLog;

import java.util.Map;

public class AdProviderDecorator implements AdProvider {

    /**
     * Replaceable through setAdProvider. onDestroy sets it to null, so any later call through this
     * decorator throws a NullPointerException unless a new provider is set.
     */
    private AdProvider adProvider;

    public AdProviderDecorator(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public boolean done(Activity activity) {
        return adProvider.done(activity);
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    @Override
    public String getName() {
        return adProvider.getName();
    }

    @Override
    public void init(Activity activity, Map<String, Object> options) {
        // Catches every Throwable, including Errors, so a failing SDK setup is only logged.
        try {
            adProvider.init(activity, options);
        } catch (Throwable t) {
            GalmefenLog.error(AdProviderDecorator.class.getSimpleName(), t);
        }
    }

    @Override
    public boolean isAvailable() {
        return adProvider.isAvailable();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroys the wrapped provider first and then drops the reference.
        adProvider.onDestroy(activity);
        adProvider = null;
    }

    @Override
    public void onPause(Activity activity) {
        adProvider.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        adProvider.onResume(activity);
    }

    public void setAdProvider(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public void setListener(OnAdCompletedListener listener) {
        adProvider.setListener(listener);
    }

    @Override
    public boolean show(Activity activity) {
        return adProvider.show(activity);
    }
}
