/*
 * Popup hook that nudges non-subscribers toward VIP. When VIP encouragement is enabled and the
 * user has no subscription, it marks VIP as encouraged. In one-time-payment mode it then posts a
 * sticky OneTimePaymentEvent, but only after the subscription offer, the tutorial and the
 * one-time-payment first-time popup have all been shown. In the other mode it posts an
 * EncourageVipEvent. It returns true only when an event was posted, which lets PopupLogic count
 * the showing.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.SubscriptionsHelperBase;

import org.greenrobot.eventbus.EventBus;

public class EncourageVipPopupLogic extends PopupLogic {

    public EncourageVipPopupLogic(PopupConfigDetails details) {
        super(details);
    }

    @Override
    public boolean didCheckAndShowPopup(Activity activity, Context context) {
        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        if (galmefenSettings.isVipEncouragementEnabled()) {
            if(SubscriptionsHelperBase.hasSubscription()){
                return false;
            }
            // Set before the one-time-payment checks, so it stays true even when the method then
            // returns false.
            galmefenSettings.setVipWasEncouraged(true);
            if (galmefenSettings.isOneTimePaymentMode()){
                boolean isInitWithSubscriptionOfferShown = galmefenSettings.isInitWithSubscriptionOfferShown();
                boolean wasTutorialShown = galmefenSettings.wasTutorialShown();
                boolean wasOnboardingFirstTimeShown = galmefenSettings.wasOneTimePaymentFirstTimePopupShown();
                if (isInitWithSubscriptionOfferShown && wasTutorialShown && wasOnboardingFirstTimeShown) {
                    // Sticky, so a subscriber that registers with the default EventBus later still
                    // receives the latest event.
                    EventBus.getDefault().postSticky(new MainActivity.OneTimePaymentEvent(true));
                } else {
                    return false;
                }
            } else {
            EventBus.getDefault().postSticky(new MainActivity.EncourageVipEvent(true));
            }
            return true;
        }
        return false;
    }
}
