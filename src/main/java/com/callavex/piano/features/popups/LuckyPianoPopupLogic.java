/*
 * Posts a sticky LuckyPianoFocusRequest the first time the lucky-piano layout is unshown. It marks
 * the layout as shown first, so later calls find the setting set and return false.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class LuckyPianoPopupLogic extends PopupLogic {

    public LuckyPianoPopupLogic(PopupConfigDetails details) {
        super(details);
    }

    @Override
    public boolean didCheckAndShowPopup(Activity activity, Context context) {
        if (!GalmefenSettings.getInstance().luckyPianoLayoutWasShown()) {
            GalmefenSettings.getInstance().setLuckyPianoLayoutWasShown();
            EventBus.getDefault().postSticky(new MainActivity.LuckyPianoFocusRequest(true));
            return true;
        }
        return false;
    }

}
