/*
 * Routes the dismissal of a UMP consent form to one of two DeviceUtils handlers, chosen by the
 * type code given at construction. Both handlers receive the ConsentInformation captured here and
 * the form error, which is null when no error occurred.
 */
package com.callavex.piano.utils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * 0 selects handleConsentFormResult; every other value selects initializeAdsConsentIfAllowed.
     */
    public final int type;
    public final ConsentInformation information;

    public ConsentDismissListener(ConsentInformation consentInformation, int i) {
        this.type = i;
        this.information = consentInformation;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        switch (this.type) {
            case 0:
                DeviceUtils.handleConsentFormResult(this.information, formError);
                return;
            default:
                DeviceUtils.initializeAdsConsentIfAllowed(this.information, formError);
                return;
        }
    }
}
