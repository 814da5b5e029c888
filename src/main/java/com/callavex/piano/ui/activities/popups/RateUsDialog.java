/*
 * Asks the user to rate the app, with one button whose click is handled by RateUsClickListener,
 * which gets this dialog. onRateUsClicked records the rating, opens the store page and dismisses
 * the dialog. Analytics events cover the screen, the rate click and a cancel.
 */
package com.callavex.piano.ui.activities.popups;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.GalmefenDialogFragment;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import app.popup.callbacks.RateUsClickListener;

/**
 * Dialog asking the user to rate us in the store.
 *
 */
public class RateUsDialog extends GalmefenDialogFragment {

    public static final String KEY_REPORT_PROBLEM = "reportProblem";

    /**
     * Empty constructor as per the Fragment documentation
     */
    public RateUsDialog() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        AnalyticsWrapper.getAnalytics().trackEvent("Rate Us",
                "back clicked", "", 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rateUsDialog = inflater.inflate(R.layout.rate_us_dialog, container, false);
        View rateUsBtn = rateUsDialog.findViewById(R.id.rate_us_btn);
        rateUsBtn.setOnClickListener(new RateUsClickListener(this));
        AnalyticsWrapper.getAnalytics().trackScreen("Rate Us");
        // Called after the view is inflated; it relies on the dialog already existing.
        setBackgroundColor();
        return rateUsDialog;
    }

    @Override
    public void onPause() {
        // The shown time is written on both pause and resume, so it reflects the last moment the
        // dialog was visible.
        GalmefenSettings.getInstance().setRateUsShownTime();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalmefenSettings.getInstance().setRateUsShownTime();
    }

    public void onRateUsClicked(View view) {
        AnalyticsWrapper.getAnalytics().trackEvent("Rate Us",
                "Rate us clicked", "", 0L);
        GalmefenSettings.getInstance().setHasRatedUs();
        // Uses getActivity(), so the dialog must still be attached; it is dismissed only after the
        // store page is requested.
        GalmefenApplication.openMarketPlacePage(RateUsDialog.this.getActivity());
        this.dismiss();
    }
}
