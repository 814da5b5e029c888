/*
 * Builds the settings screen from an XML preference resource, attaches click and change listeners
 * to its entries, and routes each click by preference key. A click can open a sub-fragment, a web
 * page, the ads-consent flow or the account deletion flow. Subclasses supply signInPreference,
 * which onCreate calls partway through its setup. Account deletion runs in three steps: a confirm
 * dialog, then a non-cancelable progress dialog while GalmefenUser.deleteMyAccount works, then a
 * result message whose OK button starts MainActivity. The static helpers let the separate success
 * and failure runnables reach the private steps, and a shared reporter records BI events along the
 * way.
 */
package com.callavex.piano.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.GalmefenPreferencesFragmentReporter;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.HttpUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;

public abstract class GalmefenPreferencesFragmentBase extends PreferenceFragment implements
        Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener{

    private static final String TAG = GalmefenPreferencesFragmentBase.class.getSimpleName();

    /**
     * There is one reporter per fragment instance; getReporter exposes it to code outside the
     * class.
     */
    private GalmefenPreferencesFragmentReporter reporter = new GalmefenPreferencesFragmentReporter();
    
    /**
     * Third deletion step; id must be a string resource and is shown as the message. The dialog is
     * built and shown inside UiUtils.executeInUi rather than directly on the caller's stack.
     */
    private void afterDeleteAccountMessage(int id) {
        UiUtils.executeInUi(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this.getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(R.string.settings_delete_account_dialog_title);
            builder.setMessage(id);
            builder.setIcon(R.drawable.piano_icon);

            // OK dismisses the dialog and starts MainActivity. Because the dialog is cancelable, a
            // back-press only dismisses it and starts nothing.
            builder.setNeutralButton(android.R.string.ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);            
                    });
            builder.setCancelable(true);
            builder.show();
        });
    }

    /**
     * Replaces whatever is in fragment_container with the given fragment and adds the change to
     * the back stack, so Back returns to settings. commitAllowingStateLoss lets the commit go
     * through even after the activity has saved its state, at the cost of that change being lost
     * on restore.
     */
    private void attachFragment(Fragment fragment) {
        FragmentManager manager = getActivity().getFragmentManager();
        manager.beginTransaction().addToBackStack(null).replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * First deletion step: asks the user to confirm. Only the delete button continues to
     * deleteAccount. Cancel and a back-press dismissal both stop here, and only the cancel button
     * is reported.
     */
    private void beforeDeleteAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.settings_delete_account_dialog_title);
        builder.setMessage(R.string.settings_delete_account_dialog_description);
        builder.setIcon(R.drawable.piano_icon);

        builder.setNegativeButton(
                R.string.settings_delete_account_dialog_delete_button,
                (dialog, which) -> {
                    dialog.dismiss();
                    deleteAccount();
                });
        builder.setCancelable(true);

        builder.setNeutralButton(R.string.popup_button_cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    reporter.settingsDeleteAlertCancelClicked();
                });

        builder.show();
        // The displayed event is reported right after show, whichever button is pressed later.
        reporter.settingsDeleteAlertDisplayed();
    }

    /**
     * Second deletion step: shows a progress dialog and hands it, together with this fragment, to
     * both result runnables passed to deleteMyAccount.
     */
    private void deleteAccount() {
        final ProgressDialog dialog = new ProgressDialog(this.getActivity(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle(getString(R.string.settings_delete_account_in_progress));
        dialog.setMessage(getString(R.string.settings_deleting));
        // Nothing in this class closes this dialog and the user cannot dismiss it, so the
        // runnables that receive it must do so.
        dialog.setCancelable(false);

        GalmefenUser.deleteMyAccount(
                new DeleteAccountSuccessRunnable(this, dialog),
                new DeleteAccountFailureRunnable(this, dialog));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalmefenLog.debug(TAG, ">> onCreate");
        
        // Set first, ahead of every other reporter call made by this fragment.
        reporter.biContext(BI.ContextField.SETTINGS);
        super.onCreate(savedInstanceState);
        // Every findPreference below depends on this resource. A key missing from it yields null,
        // and the call that follows then throws.
        addPreferencesFromResource(R.xml.simon_preferences);

        final Preference pref = findPreference(getString(R.string.language_preference_key));
        String langDisplay = LanguageUtils.getCurrentUiLanguageDisplay();
        // Appends the current UI language in brackets, e.g. a title Language becomes Language
        // (English). A null or empty display name leaves the title as it is.
        if (!Strings.isNullOrEmpty(langDisplay)) {
            pref.setTitle(pref.getTitle() + " (" + langDisplay + ")");
        }

        pref.setOnPreferenceClickListener(this);

        // Subclass hook, called after the language entry is set up and before the remaining
        // entries are wired.
        signInPreference();

        final Preference policyPreference = findPreference(getString(R.string.policy_info_preference_key));
        policyPreference.setOnPreferenceClickListener(this);

        final Preference termsPreference = findPreference(getString(R.string.terms_info_preference_key));
        termsPreference.setOnPreferenceClickListener(this);

        final Preference newSongsPreference = findPreference(getString(R.string.new_songs_pref_key));
        newSongsPreference.setOnPreferenceChangeListener(this);

        // When deletion is disabled, the entry is removed from the privacy category instead of
        // wired, so its key never reaches onPreferenceClick.
        if (GalmefenSettings.getInstance().GDPRDeleteAccountEnabled()) {
            final Preference deletePreference = findPreference(getString(R.string.delete_account_preference_key));
            deletePreference.setOnPreferenceClickListener(this);
        } else {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.privacy_preference_key));
            category.removePreference(findPreference(getString(R.string.delete_account_preference_key)));
        }

        if (GalmefenSettings.getInstance().GDPRCanChangeConsent()) {
            final Preference changeConsentPreference = findPreference(getString(R.string.change_consent_preference_key));
            changeConsentPreference.setOnPreferenceClickListener(this);
        } else {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.privacy_preference_key));
            category.removePreference(findPreference(getString(R.string.change_consent_preference_key)));
            // Only this branch removes the whole category, and only once it is empty, e.g. when
            // the delete entry was also removed above.
            if (category.getPreferenceCount() == 0) {
                PreferenceScreen screen = getPreferenceScreen();
                screen.removePreference(category);
            }
        }

        // analytics screen view
        AnalyticsWrapper.getAnalytics().trackScreen("Settings");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GalmefenLog.debug(TAG, ">> onCreateView");
        // Keeps the view built by PreferenceFragment and only paints its background white.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /**
     * Only the new-songs entry registers this listener, so newNewSongsValue is its new Boolean;
     * any other value type would make the cast below throw.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newNewSongsValue) {
        // This runs before the framework stores the new value, which happens only after this
        // method returns true.
        NotificationsHelper.setIfNewSongsEnabled();
        
        AnalyticsWrapper.getAnalytics().trackEvent("Settings", "New Songs clicked", newNewSongsValue.toString(), 0);

        if((Boolean) newNewSongsValue) {
            reporter.settingsNotificationsNewSongEnabled();
        } else {
            reporter.settingsNotificationsNewSongDisabled();
        }

        return true;
    }

    /**
     * Compares the clicked key against resource strings in order, and the first match handles the
     * click and returns true. An unmatched key returns false, leaving the click to the framework's
     * default handling.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals(getString(R.string.language_preference_key))) {
            attachFragment(new LanguagesListFragment());
            AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                                                       "Interface Language clicked", 
                                                       "", 
                                                       0);
            return true;
        } else if (key.equals(getString(R.string.sing_info_preference_key))) {
            HttpUtils.openWebPage(getString(R.string.sing_free_url), this.getActivity().getApplicationContext());
            AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                                                       "Sing Free Karaoke clicked", 
                                                       "", 
                                                       0);
            reporter.settingsGalmefenKaraokeURLClicked();
            return true;
        } else if (key.equals(getString(R.string.strum_with_guitar_preference_key))) {
            HttpUtils.openWebPage(getString(R.string.sing_free_url), this.getActivity().getApplicationContext());
            AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                                                       "Strum Galmefen Guitar clicked", 
                                                       "", 
                                                       0);
            return true;
        } else if (key.equals(getString(R.string.policy_info_preference_key))) {
            HttpUtils.openWebPage(getString(R.string.privacy_policy_url), this.getActivity().getApplicationContext());
            AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                                                        "Privacy Policy clicked", 
                                                        "", 
                                                        0);
            reporter.settingsPrivacyClicked();
            return true;
        } else if (key.equals(getString(R.string.terms_info_preference_key))) {
            HttpUtils.openWebPage(getString(R.string.terms_url), this.getActivity().getApplicationContext());
            AnalyticsWrapper.getAnalytics().trackEvent("Settings",
                                                        "Terms of Service clicked", 
                                                        "",
                                                        0);
            reporter.settingsTermsClicked();
            return true;
        } else if (key.equals(getString(R.string.delete_account_preference_key))) {
            // The click only opens the confirm dialog; nothing is deleted until its delete button
            // is pressed.
            reporter.settingsDeleteAccountClicked();
            beforeDeleteAccount();
            return true;
        } else if (key.equals(getString(R.string.change_consent_preference_key))) {
            DeviceUtils.showAdsConsent(this.getActivity(), null, true);
            return true;
        }
                                                   
        return false;
    }

    @Override
    public void onResume() {
        // check if the configuration has changed
        super.onResume();
        // Runs on every resume, including the return from a sub-fragment attached through
        // attachFragment.
        LanguageUtils.checkConfigurationChanges(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on each start, not only on creation, so every return to the screen counts
        // again.
        reporter.settingsDisplayed();
    }

    /**
     * Called once from onCreate, after the preference resource has been loaded.
     */
    public abstract void signInPreference(); 

    /**
     * The static accessors give outside code access to the private reporter and deletion steps of
     * a given fragment.
     */
    public static GalmefenPreferencesFragmentReporter getReporter(GalmefenPreferencesFragmentBase f) {
        return f.reporter;
    }

    /**
     * Lets a deletion result handler show its message; id must be a string resource.
     */
    public static void notifyAfterDeleteAccountMessage(GalmefenPreferencesFragmentBase f, int id) {
        f.afterDeleteAccountMessage(id);
    }

    /**
     * Starts the deletion request directly, skipping the confirm dialog.
     */
    public static void runDeleteAccount(GalmefenPreferencesFragmentBase f) {
        f.deleteAccount();
    }
}
