/*
 * Shows a service message whose title, text and behaviour all come from settings. The static
 * showMessagePopupIfNeed decides from settings flags whether to show it, shows it and records that
 * it was shown. onCreateView then styles the dialog by the terminates-app flag, and the OK button
 * tracks the click and dismisses.
 */
package com.callavex.piano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class ServiceMessagePopup extends GalmefenDialogFragment implements View.OnClickListener {

    private static final String TAG = ServiceMessagePopup.class.getSimpleName();
    /**
     * Read from settings in onCreateView. It chooses the button text, the icon, the cancelability
     * and the analytics label.
     */
    private boolean mTerminatesApp;

    public static ServiceMessagePopup showMessagePopupIfNeed(FragmentActivity activity) {

        ServiceMessagePopup serviceMessagePopup = null;
        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        String serviceMsgId = galmefenSettings.getServiceMessageId();

        boolean isServiceMsgActive = galmefenSettings.isServiceMessageActive();
        boolean shouldTerminateApp = galmefenSettings.isServiceMessageTerminatesApp();
        boolean isNudge = galmefenSettings.isServiceMessageNudge();
        boolean wasShown = galmefenSettings.isServiceMessageShowed(serviceMsgId);
        boolean wasShownInSession = galmefenSettings.isServiceMessageShowedInSession();

        // The message must be active, and it shows when it terminates the app, is a nudge or was
        // never shown under this id. Outside the terminating case it must also not have been shown
        // this session. For example, an active nudge already shown this session gives false, while
        // an active terminating message gives true on every call.
        boolean showPopup = isServiceMsgActive && (shouldTerminateApp || isNudge || !wasShown) && (!wasShownInSession || shouldTerminateApp);

        GalmefenLog.debug(TAG, "isServiceMsgActive:" + isServiceMsgActive + ",shouldTerminateApp:" + shouldTerminateApp + ",isNudge:" + isNudge + ",wasShown:" +
                wasShown + ",wasShownInSession:" + wasShownInSession + ",showPopup:" + showPopup);

        if (showPopup) {
            serviceMessagePopup = new ServiceMessagePopup();
            serviceMessagePopup.show(activity.getSupportFragmentManager(), null);

            // The session flag is always set. Only non-nudge messages are recorded by id, so a
            // nudge can return in later sessions while a plain message cannot.
            galmefenSettings.setServiceMessageShowedInSession(true);
            if (!galmefenSettings.isServiceMessageNudge()) {
                galmefenSettings.serviceMessageShowed(serviceMsgId);
            }
        }

        // Null means no popup was shown.
        return serviceMessagePopup;
    }

    @Override
    public void onClick(View v) {

        // Only the OK button is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.ok_button:
                onOkClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.service_mesage_popup, container, false);
        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        mTerminatesApp = galmefenSettings.isServiceMessageTerminatesApp();

        ((TextView) rootView.findViewById(R.id.title)).setText(galmefenSettings.getServiceMessageTitle());
        ((TextView) rootView.findViewById(R.id.description)).setText(galmefenSettings.getServiceMessageText());

        Button okButton = (Button) rootView.findViewById(R.id.ok_button);
        // A terminating message gets the close label and the ic_service_2 icon, and any other
        // message gets the OK label and ic_service_1.
        int buttonTextResId = mTerminatesApp ? R.string.popup_service_message_button_close : R.string.dialog_confirm_report_problem_button_ok;
        okButton.setText(buttonTextResId);
        okButton.setOnClickListener(this);

        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(mTerminatesApp ? R.drawable.ic_service_2 : R.drawable.ic_service_1);

        setBackgroundColor();

        // A terminating message cannot be cancelled by back press or an outside touch, so the
        // button is the only way to close it.
        getDialog().setCancelable(!mTerminatesApp);
        return rootView;
    }

    public void onOkClick(View view) {
        GalmefenLog.verbose(TAG, "onOkClick");
        AnalyticsWrapper.getAnalytics().trackEvent("Service message", mTerminatesApp ? "close clicked" : "Ok clicked", "", 0);

        dismiss();
    }

    @Override
    public void onStart() {
        GalmefenLog.verbose(TAG, ">> onStart");
        // The screen is tracked before super.onStart runs.
        AnalyticsWrapper.getAnalytics().trackScreen("Service message");
        super.onStart();
        GalmefenLog.verbose(TAG, "<< onStart");
    }
}
