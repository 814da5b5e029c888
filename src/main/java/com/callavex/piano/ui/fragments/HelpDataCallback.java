/*
 * Takes the help items fetched by HelpCenter, keyed by language code, and loads the list for the
 * current UI language into the HelpFragment, falling back to English. The loader is hidden on both
 * success and failure. Any exception thrown while updating the fragment is logged and not
 * rethrown.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.helpcenter.HelpCenter;
import com.callavex.piano.helpcenter.HelpItem;
import com.callavex.piano.utils.GalmefenLog;

import java.util.HashMap;
import java.util.List;

/**
 * Receives the help data fetched by the help center
 */
public final class HelpDataCallback implements HelpCenter.FetchHelpDataCallback {

    public final HelpFragment fragment;

    public HelpDataCallback(final HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(final HashMap<String, List<HelpItem>> response, final Throwable throwable) {
        final HashMap result = (HashMap) response;
        try {

            // A null or empty map counts as a failed fetch even when throwable is null.
            if (null != result && !result.isEmpty()) {

                HelpFragment.setHelpItems(fragment, (List) result.get(GalmefenSettings.getInstance().getCurrentUiLanguage()));
                // Example: with UI language "fr" and only "en" and "de" keys present, the first
                // lookup gives null and the "en" list is used instead.
                if (HelpFragment.getHelpItems(fragment) == null) {
                    HelpFragment.setHelpItems(fragment, (List) result.get("en"));
                }

                // update the adapter's array and refresh the listview
                HelpFragment.refreshListView(fragment);

                // hide the loading progress bar
                HelpFragment.hideLoaderFor(fragment);

            } else {
                String error;
                if (throwable != null) {
                    error = throwable.getMessage();
                } else {
                    error = "Unknown error";
                }
                GalmefenLog.error(HelpFragment.TAG, error);

                // hide the loading progress bar
                HelpFragment.hideLoaderFor(fragment);
            }
        } catch (Throwable throwable1) {
            GalmefenLog.error(HelpFragment.TAG, throwable1.getMessage());
        }
    }
}
