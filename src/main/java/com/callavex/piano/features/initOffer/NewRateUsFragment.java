/*
 * Shows a rate-us popup with five clickable views: the popup box starts at zero scale, listeners
 * are attached once the view exists, and a RateUsPopupAnimator is posted 250 ms later on the main
 * looper. The close layout and dismiss button post a RateUsEvent(false) on the default EventBus.
 * The two rate views call MainActivity with true and record that the user rated; the report button
 * calls it with false and records a visit to report a problem.
 */
package com.callavex.piano.features.initOffer;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class NewRateUsFragment extends Fragment implements View.OnClickListener {

    public static final String VIEW_TAG = "NewRateUsFragment";

    /**
     * Handler on the main looper, so the delayed popup task runs on the UI thread.
     */
    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper());


    @Override
    public void onClick(View v) {
        // Both close controls share one outcome; ids outside the three groups fall through with no
        // effect.
        if (v.getId() == R.id.rateus_close_layout
                || v.getId() == R.id.popup_dismiss_button) {
            EventBus.getDefault().post(new MainActivity.RateUsEvent(false));
        } else if(v.getId() == R.id.popup_button_layout
                || v.getId() == R.id.popup_button) {
            ((MainActivity) getActivity()).fullfillRateUsFragment(true);
            // Only this path records a rating; the close controls store nothing in settings.
            GalmefenSettings.getInstance().setHasRatedUs();
        } else if (v.getId() == R.id.popup_report_button) {
            ((MainActivity) getActivity()).fullfillRateUsFragment(false);
            GalmefenSettings.getInstance().setHasVisitedReportAProblem();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_rate_us_fragment_layout, container, false);

        // The popup box starts at zero scale and stays hidden until the posted task runs.
        View view = v.findViewById(R.id.rateus_popup_box);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View closeButton = view.findViewById(R.id.rateus_close_layout);
        closeButton.setOnClickListener(this);

        View rateNowButtonLayout = view.findViewById(R.id.popup_button_layout);
        rateNowButtonLayout.setOnClickListener(this);

        View rateNowButton = view.findViewById(R.id.popup_button);
        rateNowButton.setOnClickListener(this);

        View popupDismissButton = view.findViewById(R.id.popup_dismiss_button);
        popupDismissButton.setOnClickListener(this);

        View popupReportButton = view.findViewById(R.id.popup_report_button);
        popupReportButton.setOnClickListener(this);

        weakHandler.postDelayed(new RateUsPopupAnimator(view), 250);

        // The shown time is saved on every view creation, whichever button is later tapped.
        GalmefenSettings.getInstance().setRateUsShownTime();

    }

}
