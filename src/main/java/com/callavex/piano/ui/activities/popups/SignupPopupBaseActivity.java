/*
 * Base activity with a helper that reads a bitmap from an intent's extras.
 */
package com.callavex.piano.ui.activities.popups;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

public class SignupPopupBaseActivity extends FragmentActivity {

    public Bitmap getBitmapFromIntent(Intent data) {
        if (data.getExtras() == null) {
            return null;
        }
        // Reads the "data" parcelable, giving null when it is absent.
        Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
        return bitmap;
    }
}
