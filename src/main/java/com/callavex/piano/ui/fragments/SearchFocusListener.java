package com.callavex.piano.ui.fragments;

import android.view.View;

/*
 * React on losing focus of a search item by hiding the keyboard.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchFragment searchFragment;

    public SearchFocusListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            SearchFragment.hideKeyboardOf(searchFragment);
        }
    }
}
