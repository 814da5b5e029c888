package com.callavex.piano.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the given view while the text field has content and hides it otherwise
 */
public final class VisibilityTextWatcher implements TextWatcher {
    public final View view;

    public VisibilityTextWatcher(final View view) {
        this.view = view;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // A null view turns this watcher into a no-op.
        if (view != null) {
            // if field has any text, make the view visible
            view.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void afterTextChanged(final Editable s) {}
}
