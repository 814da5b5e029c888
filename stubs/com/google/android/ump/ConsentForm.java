// Stand-in for the User Messaging Platform SDK (not served by the registry): the consent form's dismiss listener.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
