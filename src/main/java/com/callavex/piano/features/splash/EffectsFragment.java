/*
 * Hosts a libGDX game inside an Android fragment and makes every layer around it transparent, so
 * the rendered effects overlay the activity beneath. onCreate picks a popup from the fragment's
 * "popupType" argument, and the game can read that choice through getPopup. onCreateView then
 * builds the GL view and inserts it into the inflated layout.
 */
package com.callavex.piano.features.splash;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.R;

import effects.EffectsGame;

public class EffectsFragment extends AndroidFragmentApplication {

    public static final String TAG = "EffectsFragment";

    private transient View effectView;

    private Popups popup;

    public static Popups getPopup(EffectsFragment fragment) {
        return fragment.popup;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to ENCOURAGE_VIP. A name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        String popupName = getArguments().getString("popupType");
        if (popupName != null) {
            popup = Popups.valueOf(popupName);
        } else {
            popup = Popups.ENCOURAGE_VIP; // just a default
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (null != container) {
            container.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        View view = inflater.inflate(R.layout.fragment_player, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));

        RelativeLayout container1 = (RelativeLayout) view.findViewById(R.id.container);
        container1.setBackgroundColor(getResources().getColor(R.color.transparent));

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        // Eight bits per channel, alpha included, gives the GL surface an alpha channel, which the
        // transparent pixel format set below relies on.
        configuration.b = 8;
        configuration.g = 8;
        configuration.r = 8;

        configuration.a = 8;
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        configuration.useGyroscope = false;
        configuration.useWakelock = false;

        effectView = this.initializeForView(new EffectsGame(this), configuration);
        effectView.setBackgroundColor(getResources().getColor(R.color.transparent));


        // transparent surface drawn above the other views
        if (graphics.getView() instanceof GLSurfaceView) {
            // A TRANSPARENT pixel format lets pixels with low alpha show the views behind them.
            // setZOrderOnTop places the surface above the window so those views do not hide it.
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            glView.setZOrderOnTop(true);
        }

        container1.addView(effectView);

        // Renders every frame rather than only on request, so animations keep advancing without
        // explicit redraw calls.
        Gdx.graphics.setContinuousRendering(true );

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // effectView is set in onCreateView, which runs before onResume. Invalidating it asks
        // Android to redraw the view on return.
        effectView.invalidate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
