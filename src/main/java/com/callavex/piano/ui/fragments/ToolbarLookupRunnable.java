/*
 * Looks up the action bar toolbar view from the pager fragment's host activity, which must be
 * attached because getActivity() is used without a null check.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.callavex.piano.R;

public final class ToolbarLookupRunnable implements Runnable {

    public final PagerFragment fragment;

    public ToolbarLookupRunnable(PagerFragment pagerFragment) {
        fragment = pagerFragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.getActivity();
        final View toolbar = activity.findViewById(R.id.toolbar_actionbar);
    }

}
