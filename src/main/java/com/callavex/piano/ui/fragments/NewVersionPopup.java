/*
 * Dialog that announces a new app version. newInstatnce packs a feature list, a mandatory flag and
 * a message into the arguments. onCreate reads them back and trims each feature string.
 * onCreateView fills the feature list, sets the title text from the message and hides the skip
 * button for mandatory versions. Update opens the store page without closing the dialog; skip
 * records that the version was skipped and then dismisses.
 */
package com.callavex.piano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.uiutils.PopupsHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public class NewVersionPopup extends GalmefenDialogFragment implements View.OnClickListener {
    private static final String TAG = NewVersionPopup.class.getSimpleName();
    private String[] features;
    private boolean isMandatoryVersion;
    private String message;
    /**
     * Argument keys shared by newInstatnce, which writes them, and onCreate, which reads them.
     */
    private static final String NEW_VERSION_EXTRA_FEATURES = "new_version_extra_features";
    private static final String NEW_VERSION_EXTRA_MANDATORY = "new_version_extra_mandatory";
    private static final String NEW_VERSION_EXTRA_MESSAGE = "new_version_extra_message";

    /**
     * The values travel in the arguments Bundle, so the dialog gets them back when the framework
     * recreates it.
     */
    public static NewVersionPopup newInstatnce (String[] features, boolean isMandatoryVersion, String message){
        Bundle params = new Bundle();
        params.putStringArray(NEW_VERSION_EXTRA_FEATURES, features);
        params.putBoolean(NEW_VERSION_EXTRA_MANDATORY, isMandatoryVersion);
        params.putString(NEW_VERSION_EXTRA_MESSAGE, message);
        NewVersionPopup popup = new NewVersionPopup();
        popup.setArguments(params);
        return popup;
    }

    @Override
    public void onClick(View v) {
        GalmefenLog.verbose(TAG, "onClick, " + v.getId());
        switch (v.getId()) {
            case R.id.update_btn:
                // The dialog stays open after update is tapped, so a user can come back to it from
                // the store.
                AnalyticsWrapper.getAnalytics().trackEvent("New version available", "Update clicked", "", 0L);
                GalmefenApplication.openMarketPlacePage(getActivity());
                break;
            case R.id.skip_btn:
                AnalyticsWrapper.getAnalytics().trackEvent("New version available", "Skip clicked", "", 0L);
                // The skip is stored through PopupsHelper before the dialog is dismissed.
                PopupsHelper.setNewVersionWasSkiped(true);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intent = getArguments();
        if ( null != intent) {
            features = intent.getStringArray(NEW_VERSION_EXTRA_FEATURES);

            // Null entries are left as they are, and only non-null features are trimmed.
            if (null != features) {
                for (int i = 0; i < features.length; i++) {
                    if (features[i] != null) {
                        features[i] = features[i].trim();
                    }
                }
            }
            // Defaults to an optional update when the flag is absent.
            isMandatoryVersion = intent.getBoolean(NEW_VERSION_EXTRA_MANDATORY, false);

            message = intent.getString(NEW_VERSION_EXTRA_MESSAGE);
            GalmefenLog.verbose(TAG, "received from intent, features " + features + ", isMandatoryVersion " + isMandatoryVersion + ", message " + message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_version_popup, container, false);

        // Without features, the list is left with no adapter and stays empty.
        if (features != null) {
            ListView lv = (ListView) view.findViewById(R.id.features_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.new_version_list_item, R.id.feature_text, features);
            lv.setAdapter(adapter);
        }

        if (isMandatoryVersion) {
            View skip_btn = view.findViewById(R.id.skip_btn);
            // INVISIBLE keeps the button's space in the layout, so the rest of the dialog keeps
            // its position.
            skip_btn.setVisibility(View.INVISIBLE);
        }

        if (message != null) {
            TextView messageView = (TextView) view.findViewById(R.id.new_version_title);
            messageView.setText(message);
        }

        View update_btn = view.findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);
        // Both buttons share onClick, which chooses the action by view id.
        view.findViewById(R.id.skip_btn).setOnClickListener(this);

        setBackgroundColor();
        return view;
    }

    @Override
    public void onStart() {
        GalmefenLog.verbose(TAG, ">> onStart");
        // The screen view is recorded each time the dialog starts, before the base start runs.
        AnalyticsWrapper.getAnalytics().trackScreen("New version available");
        super.onStart();
        GalmefenLog.verbose(TAG, "<< onStart");
    }
}
