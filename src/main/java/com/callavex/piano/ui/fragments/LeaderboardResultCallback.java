/*
 * Handles the leaders fetch for a LeaderboardFragment. On success it hands the entries to the
 * fragment. On failure it logs the error, shows a bad-connection popup when offline and pops the
 * back stack to leave the screen. Nothing happens if the activity is null or finishing, and any
 * throwable from these steps is logged instead of propagated.
 */
package com.callavex.piano.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;

import java.util.List;

/**
 * Receives the leaders list and updates the leaderboard, or handles the failure.
 */

public final class LeaderboardResultCallback implements ResultCallback {

    public final LeaderboardFragment fragment;
    /**
     * Host activity used for the finishing check, for strings and for the fragment manager. When
     * it is null, done() does nothing.
     */
    public final FragmentActivity activity;

    public LeaderboardResultCallback(final LeaderboardFragment fragment, final FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void done(final Object o, final Throwable throwable) {

        final List entries = (List) o;

        if (null != activity) {
            try {
                if (!activity.isFinishing()) {
                    if (null == throwable) {
                        // A null list view leaves nowhere to show the entries, so they are
                        // dropped.
                        if (null != LeaderboardFragment.getListView(fragment)) {
                            LeaderboardFragment.dispatchDataReceived(fragment, entries);
                        }
                    } else {
                        GalmefenLog.error(LeaderboardFragment.TAG, "getLeaders : " +
                                throwable.getMessage());

                        // show bad connection popup when the callback returns with fail but connection is bad
                        if (!GalmefenApplication.isNetworkConnected()) {
                            String message = activity.getString(R.string
                                            .bad_connection_msg);
                            String primaryButtonLabel = activity.getString(R.string
                                            .dialog_confirm_report_problem_button_ok);
                            BadConnectionPopup.newInstance(message, primaryButtonLabel, true)
                                    .show(activity.getSupportFragmentManager(), null);
                            // forcing the dialog to be shown on screen
                            activity.getSupportFragmentManager().executePendingTransactions();
                        }
                        // This runs on every failure, whether or not the device is connected.
                        // popBackStack can throw IllegalStateException once the activity has saved
                        // its state, so that error is printed and the callback carries on.
                        try {
                            activity.getSupportFragmentManager().popBackStack();
                        } catch (Throwable popThrowable) {
                            popThrowable.printStackTrace();
                        }
                    }
                }
            } catch (final Throwable t) {
                GalmefenLog.error(LeaderboardFragment.TAG, t);
            }
        }
    }
}
