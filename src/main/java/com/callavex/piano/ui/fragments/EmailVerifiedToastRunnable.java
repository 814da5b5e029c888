/*
 * Shows a short toast on the given activity with the email-verified approval text; it is posted to
 * the UI thread when the reward was already granted.
 */
package com.callavex.piano.ui.fragments;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.UiUtils;

public final class EmailVerifiedToastRunnable implements Runnable {

    public final FragmentActivity activity;

    public EmailVerifiedToastRunnable(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The string is resolved through the activity, so the activity must still be alive when
        // this runs.
        UiUtils.makeToast(activity, activity.getString(R.string.popup_approved_coins_title_email_verified), Toast.LENGTH_SHORT);
    }
}
