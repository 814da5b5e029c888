/*
 * Empties a given EditText whenever the view it listens on is clicked.
 */
package com.callavex.piano.ui.fragments;

import android.view.View;
import android.widget.EditText;

/*
 * Clears the text of the given field when clicked.
 */
public final class ClearTextClickListener implements View.OnClickListener {
    
    public final EditText editText;

    public ClearTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // A null field is allowed; the click then does nothing.
        if (editText != null) {
            editText.setText("");
        }                    
    }
}
