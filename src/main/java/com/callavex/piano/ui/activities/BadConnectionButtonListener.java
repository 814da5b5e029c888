/*
 * Debug drawer button that closes the drawer when it is open and then shows the bad-connection
 * popup. The popup gets the create-account message, the report-problem OK label and the flag true.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.BadConnectionPopup;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * On bad connection
 */
public final class BadConnectionButtonListener implements ButtonAction.Listener {
    public final MainActivity activity;

    public BadConnectionButtonListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        if (MainActivity.getDrawerLayout(activity).isDrawerOpen()) {
            MainActivity.getDrawerLayout(activity).closeDrawer();
        }
        BadConnectionPopup popup = BadConnectionPopup.newInstance(activity.getString(R.string.bad_connection_msg_create_account), activity.getString(R.string.dialog_confirm_report_problem_button_ok), true);
        // A null tag adds the popup to the support fragment manager without a tag, so it cannot be
        // found again by tag.
        popup.show(activity.getSupportFragmentManager(), null);
    }
}
