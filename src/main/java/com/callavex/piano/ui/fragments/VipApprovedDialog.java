/*
 * Frameless, full-theme dialog that inflates the VIP-approved layout over a half-transparent black
 * window. onCreateView schedules a TaskRunnable for this fragment, with argument 0, on a
 * main-looper WeakHandler three seconds later.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;

/**
 * Dialog that appears for new VIPs
 */

public class VipApprovedDialog extends DialogFragment {

    /**
     * 3000 ms, so the TaskRunnable runs three seconds after the view is created.
     */
    private static final long DIALOG_DELAY_MILLIS = 3000;

    private WeakHandler weakHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that it already exists when onCreateView posts to it.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_vip_approved, container, false);
        // close the dialog automatically after the delay
        weakHandler.postDelayed(new TaskRunnable(this, 0), DIALOG_DELAY_MILLIS);


        // semi-transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));


        return view;
    }


}
