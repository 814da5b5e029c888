package com.callavex.piano.features.popups;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.user.GalmefenUser;

import org.greenrobot.eventbus.EventBus;

/**
 * If terms of use onboarding is enabled and the user didn't accept the terms of use yet,
 * a sticky TOU onboarding event is posted so the terms get shown.
 */
public class TOUOnboardingPopupLogic extends PopupLogic {

    public TOUOnboardingPopupLogic(PopupConfigDetails config) {
        super(config);
    }

    /**
     * Checks the settings and the user state again at call time, because the provider's list was
     * fixed when the singleton was created.
     */
    @Override
    public boolean didCheckAndShowPopup(Activity activity, Context context) {
        if (GalmefenSettings.getInstance().GDPRTermsOfUseOnboardingEnabled()
                && !GalmefenUser.getTOSAccepted()) {
            // Sticky, so a subscriber that registers after this post still receives the event.
            EventBus.getDefault().postSticky(new GameActivity.TOUOnboardingEvent(true));
            return true;
        }
        return false;
    }
}
