/*
 * Rate-us popup hook that delegates to RateUsHelper and passes back its result, so PopupLogic
 * counts only the showings the helper reports.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.utils.RateUsHelper;

public class RateusPopupLogic extends PopupLogic {

    public RateusPopupLogic(PopupConfigDetails details) {
        super(details);
    }

    @Override
    public boolean didCheckAndShowPopup(Activity activity, Context context) {
        // The cast requires a MainActivity. Any other activity throws ClassCastException here.
        return RateUsHelper.show((MainActivity)activity, 81, 81);
    }
}
