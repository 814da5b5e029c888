/*
 * Debug-drawer button that closes the drawer if it is open, then shows the new-version popup built
 * from the values stored in settings.
 */
package com.callavex.piano.ui.activities;

import android.text.TextUtils;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.NewVersionPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

public final class ShowNewVersionPopupAction implements ButtonAction.Listener {

    public final MainActivity activity;

    public ShowNewVersionPopupAction(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDebugDrawer(activity).isDrawerOpen()) {
            MainActivity.getDebugDrawer(activity).closeDrawer();
        }
        GalmefenSettings galmefenSettings = MainActivity.getSettings(activity);
        // The details string is split into one entry per line. The second argument is the negation
        // of allow-skip, so when skipping is allowed it passes false. The popup is shown with no
        // fragment tag.
        NewVersionPopup.newInstatnce(
                TextUtils.split(galmefenSettings.getNewVersionDetails(), "\n"),
                !galmefenSettings.getNewVersionAllowSkip(), galmefenSettings.getNewVersionMessage())
                .show(activity.getSupportFragmentManager(), null);
    }
}
