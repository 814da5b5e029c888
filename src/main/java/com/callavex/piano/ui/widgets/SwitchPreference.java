/*
 * A settings entry shown as a switch whose checked state is saved as a boolean. onCreateView
 * inflates the row, and onBindView loads the saved value into the switch and listens to it.
 * onCheckedChanged saves each change and notifies the preference listener. setChecked goes through
 * the switch when bound, otherwise straight to onCheckedChanged.
 */
package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;

/**
 * A preference that shows a Switch and persists its checked state as a boolean.
 */

public class SwitchPreference extends Preference implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SwitchPreference.class.getSimpleName();

    private Switch switchView;

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Without a default in XML, the preference defaults to true.
        return a.getBoolean(index, true);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.switch_preference_layout, parent, false);
            return v;
        } catch (Exception e) {
            GalmefenLog.debug(TAG, e.getMessage());
        }

        // Returned only if inflation failed; the error is logged at debug level.
        return null;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        try {
            switchView = (Switch) view.findViewById(R.id.seekbar);
            // The saved value is applied before this object is registered as listener, so binding
            // does not save again or notify listeners.
            switchView.setChecked(getPersistedBoolean(true));
            switchView.setOnCheckedChangeListener(this);
            ((TextView)view.findViewById(R.id.title)).setText(getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        persistBoolean(isChecked);
        // The listener's return value is ignored; the value is already saved by then.
        callChangeListener(isChecked);
    }

    public void setChecked(boolean checked) {
        if(switchView != null) {
            switchView.setChecked(checked);
        } else {
            // Before the view is bound there is no switch to flip, so the value is saved and
            // listeners are notified directly, with a null button.
            onCheckedChanged(null, checked);
        }
    }
}
