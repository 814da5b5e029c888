/*
 * Shows an alert dialog telling the user that email verification failed; it is posted to the UI
 * thread from the unverified path of EmailVerificationTask.
 */
package com.callavex.piano.ui.fragments;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.DialogHelper;

public final class EmailVerifyFailedRunnable implements Runnable {

    public final FragmentActivity activity;

    public EmailVerifyFailedRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Title and message both come from the activity's resources, so the activity must still be
        // valid when this runs.
        DialogHelper.showAlertDialog(activity.getString(R.string.dialog_inner_error_title),
                activity.getString(R.string.link_verify_email_failed_description), activity);
    }

}
