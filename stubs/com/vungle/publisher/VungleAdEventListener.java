// Stand-in for the Vungle SDK (not served by the registry): availability and playback events of a placement.
package com.vungle.publisher;

public interface VungleAdEventListener {

    void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdStart(String placementReferenceId);

    void onUnableToPlayAd(String placementReferenceId, String reason);

    void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);
}
