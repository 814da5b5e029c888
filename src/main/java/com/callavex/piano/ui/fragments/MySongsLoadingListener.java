/*
 * Switches the My Songs screen between its loading, empty and list layouts whenever the adapter
 * reports a change in its loading state.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.ui.adapters.MySongsAdapter;
import com.callavex.piano.utils.GalmefenLog;

public final class MySongsLoadingListener implements MySongsAdapter.LoadingListener {

    public final MySongsFragment fragment;

    public MySongsLoadingListener(final MySongsFragment mySongsFragment) {
        fragment = mySongsFragment;
    }

    @Override
    public void done(final Boolean result, final Throwable t) {
        // Auto-unboxing a null result throws NullPointerException inside the try, so the error is
        // logged and the layout stays as it was.
        final Boolean isLoading = result;
        try {
            GalmefenLog.debug(MySongsFragment.getLogTag(), ">> loadingListener " + isLoading);
            // With an empty adapter, "loading" shows the loading layout and "not loading" shows
            // the no-songs layout; any non-empty adapter shows the list whatever the loading
            // state.
            if (isLoading && fragment.getAdapter().getCount() == 0) {
                fragment.showLoadingLayout();
            } else if (!isLoading && fragment.getAdapter().getCount() == 0) {
                fragment.showNoSongsLayout();
            } else {
                fragment.showMySongsLayout();
            }
        } catch (Exception e) {
            GalmefenLog.error(MySongsFragment.getLogTag(), e.getMessage());
        }
    }
}
