/*
 * Click listener whose onClick does nothing.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
