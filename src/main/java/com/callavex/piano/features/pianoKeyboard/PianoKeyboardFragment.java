/*
 * Builds the piano screen by placing the game view, made with initializeForView() from a
 * PianoKeyboardPlayGame, and a banner ad in one FrameLayout. Both start covered: the game view has
 * an opaque background and the banner is invisible. EventBus events then uncover them:
 * RemoveCurtain makes the game background transparent and ShowBanner shows the ad. The fragment is
 * registered for these events only between onStart() and onStop(). The handlers use views created
 * in onCreateView(), so those events must arrive only after it has run.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PianoKeyboardFragment extends AndroidFragmentApplication {

    public static final String TAG = "PianoKeyboardFragment";
    /**
     * Created in onCreateView() and made visible only by handleShowBannerEvent().
     */
    private transient AdView adMobView;
    /**
     * The game view returned by initializeForView(); it is null until onCreateView() runs, which
     * the event handlers and onResume() rely on.
     */
    private transient View luckyPianoView;

    public PianoKeyboardFragment() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveCurtainEvent(RemoveCurtain request) {
        // Making the background transparent exposes what the game has drawn beneath it.
        luckyPianoView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowBannerEvent(ShowBanner request) {
        adMobView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null container means the fragment's view is not attached to a parent, so only the
        // inflated views get the background color.
        if (container != null) {
            container.setBackgroundColor(getResources().getColor(R.color.default_background));
        }
        View defaultView = inflater.inflate(R.layout.fragment_player, container, false);
        defaultView.setBackgroundColor(getResources().getColor(R.color.default_background));
        RelativeLayout openGlContainer = (RelativeLayout) defaultView.findViewById(R.id.container);
        openGlContainer.setBackgroundColor(getResources().getColor(R.color.default_background));
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.b = 8;
        configuration.g = 8;
        configuration.r = 8;
        configuration.a = 8;

        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        configuration.useGyroscope = false;
        configuration.useWakelock = false;

        // initializeForView() starts the game with these settings and returns the view it renders
        // into.
        luckyPianoView = initializeForView(new PianoKeyboardPlayGame(getArguments(),
                        getResources().getBoolean(R.bool.isTablet), true, null, false),
                configuration);
        // The opaque background hides the game until a RemoveCurtain event arrives.
        luckyPianoView.setBackgroundColor(getResources().getColor(R.color.default_background));

        LinearLayout adUnit = (LinearLayout) inflater.inflate(R.layout.widget_ad_unit, container, false);
        adUnit.setVisibility(View.VISIBLE);

        // The banner is larger on tablets and smaller on other screens, both chosen from the
        // isTablet resource.
        adMobView = new AdView(getContext());
        adMobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        if (getResources().getBoolean(R.bool.isTablet)) {
            adMobView.setAdSize(AdSize.LEADERBOARD);
        } else {
            adMobView.setAdSize(AdSize.BANNER);
        }
        // The ad starts loading now but stays hidden until a ShowBanner event arrives.
        adMobView.setVisibility(View.INVISIBLE);

        AdRequest adMobRequest = new AdRequest.Builder().build();
        adMobView.loadAd(adMobRequest);

        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundColor(getResources().getColor(R.color.default_background));

        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the banner at the top center of the frame.
        adContainerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        adMobView.setLayoutParams(adContainerParams);
        // In a FrameLayout a child added later draws over earlier ones, so the banner appears on
        // top of the game view.
        layout.addView(luckyPianoView);
        layout.addView(adMobView);

        openGlContainer.addView(layout);
        // Makes the game redraw on every frame.
        Gdx.graphics.setContinuousRendering(true);
        return defaultView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the game view to be redrawn when the fragment comes back to the foreground.
        luckyPianoView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static class ShowBanner {
    }

    public static class RemoveCurtain {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After unregistering, events posted while the fragment is stopped do not reach its
        // handlers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
