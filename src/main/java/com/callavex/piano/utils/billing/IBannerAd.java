/*
 * Declares a banner ad's lifecycle: attach it to a container view, destroy it, and change its
 * visibility.
 */
package com.callavex.piano.utils.billing;

import android.view.ViewGroup;

public interface IBannerAd {
    void onCreate(ViewGroup view);

    void onDestroy();

    void changeVisibility(int visibility);
}
