/*
 * Shows a popup that encourages upgrading to VIP. The view is inflated with its popup box shrunk
 * to zero scale, the three clickable views are wired to this fragment once the view exists, and an
 * EncouragePopupAnimator is posted to the main looper a quarter second later. Close posts an
 * EncourageVipEvent(false) on the default EventBus, while either continue view calls MainActivity
 * directly. Each path, and the initial display, is logged to both the analytics wrapper and the BI
 * reporter.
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
import com.callavex.piano.bi.reporters.EncourageSubscriptionFragmentReporter;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import org.greenrobot.eventbus.EventBus;

public class EncourageSubscriptionFragment extends Fragment implements View.OnClickListener {

    public static final String VIEW_TAG = "EncourageSubscriptionFragment";

    private EncourageSubscriptionFragmentReporter reporter = new EncourageSubscriptionFragmentReporter();

    /**
     * Handler bound to the main looper, so the delayed popup task runs on the UI thread.
     */
    private WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper());


    @Override
    public void onClick(View v) {
        // The close layout and the two continue views (outer layout and inner button) share this
        // handler; any other id falls through with no effect.
        if (v.getId() == R.id.encourage_close_layout) {
            // Unlike the continue branch, closing does not call the activity; it posts an event
            // that subscribers on the default bus receive.
            EventBus.getDefault().post(new MainActivity.EncourageVipEvent(false));
            AnalyticsWrapper.getAnalytics().trackEvent("encourage vip",
                    "dismiss",
                    "",
                    0L);
            reporter.popupUpgradeVipCloseClicked();
        } else if (v.getId() == R.id.popup_button_layout
                || v.getId() == R.id.popup_button) {
            ((MainActivity) getActivity()).fullfillEncourageSubscriptionFragment();
            // Continue is tracked only after MainActivity has been asked to fulfil the popup.
            AnalyticsWrapper.getAnalytics().trackEvent("encourage vip",
                    "continue",
                    "",
                    0L);
            reporter.popupUpgradeVipContinueClicked();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.encourage_subscription_fragment_layout, container, false);

        // The popup box starts collapsed to zero scale on both axes and stays so until the task
        // posted in onViewCreated runs.
        View view = v.findViewById(R.id.encourage_popup_box);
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

        View closeButton = view.findViewById(R.id.encourage_close_layout);
        closeButton.setOnClickListener(this);

        View skipNowButtonLayout = view.findViewById(R.id.popup_button_layout);
        skipNowButtonLayout.setOnClickListener(this);

        View skipNowButton = view.findViewById(R.id.popup_button);
        skipNowButton.setOnClickListener(this);

        // Waits 250 ms after the view exists before running the animator task on the UI thread.
        weakHandler.postDelayed(new EncouragePopupAnimator(view), 250);

        // The show event is tracked each time a view is created, so a recreated view counts as
        // another display.
        AnalyticsWrapper.getAnalytics().trackEvent("encourage vip",
                "show",
                "",
                0L);
        reporter.popupUpgradeVipDisplayed();

    }

}
