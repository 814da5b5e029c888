/*
 * Embeds the LuckyPianoGame as a libGDX view inside the fragment_player layout, using a
 * transparent GL surface drawn above its sibling views. Whichever of onDestroyView, onDestroy or
 * onDetach runs first disposes the game. While started, the fragment is subscribed on the default
 * EventBus, and each start records in settings that the lucky piano layout was shown.
 */
package com.callavex.piano.features.luckyPiano.ui;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.PagerFragment;
import com.callavex.piano.utils.GalmefenLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyPianoFragment extends AndroidFragmentApplication
{
    public static final String TAG = LuckyPianoFragment.class.getSimpleName();
    LuckyPianoGame luckyPianoGame;

    public LuckyPianoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player, container, false);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // 8 bits for each channel including alpha; the alpha bits are what let the transparent
        // surface format set below show the layout behind through cleared pixels.
        config.b = 8;
        config.g = 8;
        config.r = 8;
        config.a = 8;

        // Sensors and the wake lock stay off, so the game gets no motion input and the screen may
        // dim while it runs.
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useGyroscope = false;
        config.useWakelock = false;

        // The game is created only here; onPause pauses it and onResume resumes it.
        luckyPianoGame = new LuckyPianoGame(getActivity());
        RelativeLayout container1 = rootView.findViewById(R.id.container);
        // initializeForView sets up the inherited graphics field, so it must run before the
        // GLSurfaceView check below.
        View gameView = initializeForView(luckyPianoGame, config);


        // A transparent pixel format plus setZOrderOnTop lets the views behind show through the
        // game's cleared areas and keeps the GL surface above sibling views.
        if (graphics.getView() instanceof GLSurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            SurfaceHolder holder = glView.getHolder();
            holder.setFormat(PixelFormat.TRANSPARENT);glView.setZOrderOnTop(true);
        }

        container1.addView(gameView);
        // Renders every frame instead of waiting for requestRendering calls.
        Gdx.graphics.setContinuousRendering(true);

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Recorded on every start, not only the first time the fragment is shown.
        GalmefenSettings.getInstance().setLuckyPianoLayoutWasShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on stop, so events posted while the fragment is stopped are not delivered
        // to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView, onDetach and onDestroy all dispose and clear the game. The null check
        // makes the later ones skip it, so each game is disposed at most once.
        if (luckyPianoGame != null){
            luckyPianoGame.dispose();
            luckyPianoGame = null;
        }

        GalmefenLog.debug(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if (luckyPianoGame != null){
            luckyPianoGame.dispose();
            luckyPianoGame = null;
        }

        GalmefenLog.debug(TAG, "onDestroyView");
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if (luckyPianoGame != null){
            luckyPianoGame.dispose();
            luckyPianoGame = null;
        }

        GalmefenLog.debug(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Gdx.graphics.requestRendering();
        // The field is null once a destroy callback has run, so a pause after that skips the game.
        if (luckyPianoGame != null){
            luckyPianoGame.pause();
        }
        GalmefenLog.debug(TAG, "Resumed");
    }

    @Override
    public void onResume() {
        super.onResume();
        Gdx.graphics.requestRendering();
        if (luckyPianoGame != null){
            luckyPianoGame.resume();
            luckyPianoGame.resume();
        }
        GalmefenLog.debug(TAG, "Resumed");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyPianoClosed(PagerFragment.LuckyPianoClosed event) {
    }
}
