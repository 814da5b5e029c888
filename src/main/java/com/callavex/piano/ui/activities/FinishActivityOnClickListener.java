/*
 * Dialog button listener that finishes the held MainActivity and then calls
 * MainActivity.onFinishConfirmed on it, whichever button was pressed.
 */
package com.callavex.piano.ui.activities;

import android.content.DialogInterface;

public final class FinishActivityOnClickListener
        implements DialogInterface.OnClickListener
{

    public final MainActivity activity;

    public FinishActivityOnClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        MainActivity.onFinishConfirmed(activity);
    }
}
