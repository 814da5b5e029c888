// Stand-in for the Facebook Audience Network SDK (not served by the registry): a native ad; callers only pass it along.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
    }
}
