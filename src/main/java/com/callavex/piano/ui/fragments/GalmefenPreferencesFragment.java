/*
 * Preferences screen whose sign-in hook sends clicks on the sign-in preference to this fragment's
 * click listener.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.R;

public class GalmefenPreferencesFragment extends GalmefenPreferencesFragmentBase {

    @Override
    public void signInPreference() {
        findPreference(getString(R.string.sing_info_preference_key)).setOnPreferenceClickListener(this);
    }
}
