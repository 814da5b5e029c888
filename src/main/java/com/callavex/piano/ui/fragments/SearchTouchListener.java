/*
 * Hides the search screen's soft keyboard when a touch is lifted on the view this listener is
 * attached to.
 */
package com.callavex.piano.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener implements View.OnTouchListener
{
    public final SearchFragment fragment;

    public SearchTouchListener(SearchFragment searchFragment)
    {
        this.fragment = searchFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            SearchFragment.hideKeyboardOf(fragment);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
