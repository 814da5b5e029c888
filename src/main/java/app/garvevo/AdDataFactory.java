/*
 * Static helpers for Android ad-services values: a new AdData builder, metadata that flags an ad
 * as not real, empty selection signals and a fixed ad tech identifier.
 */
package app.garvevo;

import android.adservices.common.AdData;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;

public abstract class AdDataFactory {

    public static AdData.Builder createAdDataBuilder() {
        return new AdData.Builder();
    }

    public static AdData.Builder markAsNotRealAd(AdData.Builder adDataBuilder) {
        // Replaces any metadata set earlier and returns the builder, so it can be chained after
        // createAdDataBuilder.
        return adDataBuilder.setMetadata("{'isRealAd': false}");
    }

    public static AdSelectionSignals emptySelectionSignals() {
        return AdSelectionSignals.fromString("{}");
    }

    public static AdTechIdentifier createFacebookGarveVoId() {
        return AdTechIdentifier.fromString("facebook.com");
    }

    public static void doNothingA() {}

    public static void doNothingB() {}

    public static void doNothingC() {}

    public static void doNothingD() {}
}
