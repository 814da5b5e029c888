// Stand-in for the Facebook Audience Network SDK (not served by the registry): an ad placement.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    void destroy();
}
