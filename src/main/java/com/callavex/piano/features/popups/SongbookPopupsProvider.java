/*
 * Builds, once, an ordered list of popup logic objects from settings and hands events to them. If
 * terms-of-use onboarding is enabled, that entry comes first, followed by the configured songbook
 * popups. setup and requestNew call every logic in list order. The showPopupIfPossible overloads
 * walk the same list and stop at the first logic that reports it showed a popup, so at most one
 * popup results per call. The list is never rebuilt, so settings and user state read during
 * construction decide which popups exist.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * holds the popup logics configured for the songbook
 * <p>
 * when an event occurs which might trigger a popup, call showPopupIfPossible
 * to check if the criteria is fulfilled
 * <p>
 * call requestNew to let every popup logic request new content for the given Activity
 * call resetPopup(type) to reset the popup logic of a specific popup type
 */
public class SongbookPopupsProvider {

    private static String TAG = SongbookPopupsProvider.class.getSimpleName();

    /**
     * Order matters: the show methods return on the first success, so earlier entries win. When no
     * config exists this is an empty immutable list, so every method does nothing or returns
     * false.
     */
    private List<PopupLogic> logics;

    /**
     * Created when the class is initialised, so the constructor reads GalmefenSettings and
     * GalmefenUser at that moment and never again.
     */
    private static SongbookPopupsProvider sInstance = new SongbookPopupsProvider();

    public static SongbookPopupsProvider getInstance() {
        return sInstance;
    }

    // private singleton constructor, initializing the logic list
    private SongbookPopupsProvider() {
        ArrayList<PopupConfigDetails> list = new ArrayList<>();
        // Added before the configured entries so it is tried first. The second argument is 0 when
        // the user already accepted the terms and -1 otherwise.
        if (GalmefenSettings.getInstance().GDPRTermsOfUseOnboardingEnabled()) {
            list.add(new PopupConfigDetails("TOU_ON_BOARDING", GalmefenUser.getTOSAccepted() ? 0 : -1, 0, 0));
        }
        // A settings entry also named "TOU_ON_BOARDING" would produce a second logic of that type.
        list.addAll(GalmefenSettings.getInstance().getSongbookPopupConfigDetails());

        if (!list.isEmpty()) {
            // Presized to the config count; fewer logics may end up here, because getLogic can
            // return null.
            logics = new ArrayList<>(list.size());
            for (PopupConfigDetails config : list) {
                GalmefenLog.info(TAG, "Adding popup logic for " + config.getPopup());
                PopupLogic logic = getLogic(config);
                if (logic != null) {
                    logics.add(logic);
                }
            }
        } else {
            logics = Collections.emptyList();
            GalmefenLog.error(TAG, "No songbook popup config");
        }
    }

    // get the logic according to the popup type
    private PopupLogic getLogic(PopupConfigDetails config) {
        // A null config or name yields null, which the constructor skips.
        if (config == null || config.getPopup() == null) {
            return null;
        }
        // Matching ignores case, e.g. "rateUs" becomes "RATEUS" and maps to RateusPopupLogic.
        switch (config.getPopup().toUpperCase()) {
            case "RATEUS":
                return new RateusPopupLogic(config);
            case "ONE_TIME_PAYMENT_OFFER":
                return new OneTimePaymentPopupLogic(config);
            case "ONBOARDINGOFFERPOPUP":
                return new OnboardingOfferPopupLogic(config);
            case "VIP_ON_HOLD":
                return new VipOnHoldPopupLogic(config);
            case "ENCOURAGEVIP":
                return new EncourageVipPopupLogic(config);
            case "LUCKYPIANOOVERLAY":
                return new LuckyPianoPopupLogic(config);
            case "TOU_ON_BOARDING":
                return new TOUOnboardingPopupLogic(config);
        }
        // Unknown names are dropped here, even though the constructor already logged "Adding popup
        // logic" for them.
        return null;
    }

    public void requestNew(AppCompatActivity activity) {
        for (PopupLogic logic : logics) {
            logic.requestNew(activity);
            GalmefenLog.info(TAG, "requested new content for popup activity " + logic.getConfigName());
        }
    }

    /**
     * Compares by identity and resets only the first logic with that type, then stops.
     */
    public void resetPopup(PopupType type) {
        for (PopupLogic logic : logics) {
            if (logic.getConfigName() == type) {
                logic.reset();
                break;
            }
        }
    }

    public void setup(AppCompatActivity activity) {
        for (PopupLogic logic : logics) {
            logic.setup(activity);
            GalmefenLog.info(TAG, "setup popup activity " + logic.getConfigName());
        }
    }

    /**
     * Tries each logic in order with no context. For example, if the first declines and the second
     * shows, it returns true without asking the rest.
     */
    public boolean showPopupIfPossible(AppCompatActivity activity) {
        for (PopupLogic logic : logics) {
            if (logic.didShowPopup(activity)) {
                GalmefenLog.info(TAG, "showed popup activity for " + logic.getConfigName());
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first logic whose type matches is asked. If it declines, the break means a later
     * logic of the same type is never tried.
     */
    public boolean showPopupIfPossible(Activity activity, PopupType type, PopupLogic.Context context) {
        for (PopupLogic logic : logics) {
            if (logic.getConfigName() == type) {
                if (logic.didShowPopup(activity, context)) {
                    GalmefenLog.info(TAG, "showed popup activity for " + logic.getConfigName());
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Stops at the first logic whose type is in the list, whether or not it shows. If types holds
     * A and B and A's logic comes first and declines, B is never tried.
     */
    public boolean showPopupIfPossible(Activity activity, List<PopupType> types, PopupLogic.Context context) {
        for (PopupLogic logic : logics) {
            if (types.contains(logic.getConfigName())) {
                if (logic.didShowPopup(activity, context)) {
                    GalmefenLog.info(TAG, "showed popup activity for " + logic.getConfigName());
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
