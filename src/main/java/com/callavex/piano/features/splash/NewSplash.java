/*
 * An activity that only inflates the activity_splash layout; everything it displays comes from
 * that layout's views.
 */
package com.callavex.piano.features.splash;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;

public class NewSplash extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

}
