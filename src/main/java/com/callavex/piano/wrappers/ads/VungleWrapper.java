/*
 * Provides a single rewarded-video source backed by the Vungle SDK for one fixed placement. init
 * checks Google Play services, then starts VunglePub with a VungleInitHandler that holds this
 * wrapper, the SDK and the activity. isAvailable reports whether the placement is ready and
 * requests a load when it is not. show keeps the screen on and starts playback. Results come back
 * through VungleEventHandler to dispatchCompletion, then callBack, then a CompletionRunnable that
 * UiUtils runs on the UI thread, where it calls the onAdCompletedListener inherited from
 * BaseAdProvider.
 */
package com.callavex.piano.wrappers.ads;

import callbacks.VungleInitHandler;

import android.app.Activity;
import android.view.WindowManager;

import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Map;

public class VungleWrapper extends BaseAdProvider {

    protected final static String TAG = VungleWrapper.class.getSimpleName();


    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static VungleWrapper instance;
    private static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
    private static final String VUNGLE_PLACEMENT_ID1 = "YOUR_VUNGLE_PLACEMENT_ID";

    private VungleWrapper() {
    }

    /**
     * The reward amount is always reported as 0 for this provider.
     */
    public static void dispatchCompletion (VungleWrapper wrapper, boolean isCompleted) {
        wrapper.callBack(isCompleted, 0);
    }

    private void callBack(final boolean isCompleted, final int amount) {
        // The listener is checked here and again in CompletionRunnable.run, because it may change
        // before the UI thread runs the task.
        if (null != onAdCompletedListener) {
            UiUtils.executeInUi(new CompletionRunnable(this, isCompleted, amount));
        }
    }

    public static VungleWrapper getInstance() {
        if (null == instance) {
            instance = new VungleWrapper();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "Vungle" + " (Rewards)";
    }

    @Override
    public void init(final Activity activity, Map<String, Object> networks) {
        int responseCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity);
        // Without Google Play services, init returns before VunglePub.init, so the SDK is never
        // started from here.
        if (responseCode != ConnectionResult.SUCCESS) {
            GalmefenLog.info(TAG, "GooglePlayServices is not available.");
            return;
        }
        try {
            final VunglePub vunglePub = VunglePub.getInstance();
            String[] placementIds = new String[] {VUNGLE_PLACEMENT_ID1};
            VungleInitHandler adState = new VungleInitHandler();
            adState.wrapper = this;
            adState.vunglePub = vunglePub;
            adState.activity = activity;
            vunglePub.init(activity, VUNGLE_APP_ID, placementIds, adState);
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
        }
    }

    @Override
    public boolean isAvailable() {
        boolean isAdPlayable;
        try {
            isAdPlayable = VunglePub.getInstance().isAdPlayable(VUNGLE_PLACEMENT_ID1);
            GalmefenLog.info(TAG, "isAvailable:" + isAdPlayable);
            // Calling isAvailable has a side effect: when the placement is not playable it
            // requests a load, so a later call may return true.
            if (!isAdPlayable) {
                VunglePub.getInstance().loadAd(VUNGLE_PLACEMENT_ID1);
            }
            return isAdPlayable;

        } catch (Throwable e) {
            GalmefenLog.error(TAG, e);
            // Even after an error it tries once more to start a load; if that also throws, the
            // error is logged and false is returned.
            try {
                VunglePub.getInstance().loadAd(VUNGLE_PLACEMENT_ID1);
            } catch (Throwable loadError) {
                GalmefenLog.error(TAG, loadError);
            }
            return false;
        }

    }

    @Override
    public void onPause(Activity activity) {
        VunglePub.getInstance().onPause();

    }

    @Override
    public void onResume(Activity activity) {
        VunglePub.getInstance().onResume();
    }

    @Override
    public boolean show(Activity activity) {

        final AdConfig overrideConfig = new AdConfig();
        overrideConfig.setOrientation(Orientation.autoRotate);

        // Keeps the screen on during playback; VungleEventHandler.onUnableToPlayAd clears the flag
        // again.
        if (null != activity) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        VunglePub.getInstance().playAd(VUNGLE_PLACEMENT_ID1, overrideConfig);
        // Always returns true; whether the ad really played is known only from the SDK callbacks.
        return true;
    }
}
