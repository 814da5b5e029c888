/*
 * Posts a sticky InitOfferEvent on every run whose count is a multiple of the configured interval,
 * at most once per session. It always returns false, so PopupLogic never counts it toward its cap
 * and never records its last-run time.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class OnboardingOfferPopupLogic extends PopupLogic {
    public OnboardingOfferPopupLogic(PopupConfigDetails details) {
        super(details);
    }

    @Override
    public boolean didCheckAndShowPopup(Activity activity, Context context) {
        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        int interval = galmefenSettings.encourageVipOnAppLaunchRunCountInterval();
        // With interval 3, runs 3, 6 and 9 qualify. The interval > 0 check comes first, so a zero
        // interval never reaches the modulo, which would otherwise throw ArithmeticException.
        if (!galmefenSettings.getOncePerSession() && interval > 0 && (galmefenSettings.getApplicationRunCount() % interval == 0)) {
            EventBus.getDefault().postSticky(new MainActivity.InitOfferEvent(true, true));
            galmefenSettings.setOncePerSession(true);
        }
        return false;
    }

}
