/*
 * Decorator that, after an ad show succeeds, records the ad type's name in lower case as the
 * preroll vendor in both the song start and song end report builders.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

import com.callavex.piano.wrappers.ads.interstitials.AdVendor;
import com.callavex.piano.wrappers.analytics.bq.SongEndReportBuilder;
import com.callavex.piano.wrappers.analytics.bq.SongStartReportBuilder;

import java.util.Locale;

public class AnalyticsDecorator extends AdProviderDecorator {
    private AdVendor.AdType adType;

    public AnalyticsDecorator(AdProvider adProvider, AdVendor.AdType adType) {
        super(adProvider);
        this.adType = adType;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears the type before forwarding the destroy call.
        adType = null;
        super.onDestroy(activity);
    }

    @Override
    public boolean show(Activity activity) {
        boolean show = super.show(activity);

        if (show) {
            // Locale.US keeps the lower-casing the same in every device locale.
            SongEndReportBuilder.getInstance().setPrerollVendor(adType.name().toLowerCase(Locale.US));
            SongStartReportBuilder.getInstance().setPrerollVendor(adType.name().toLowerCase(Locale.US));
        }

        return show;
    }
}
