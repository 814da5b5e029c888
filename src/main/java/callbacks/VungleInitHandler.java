package callbacks;

import android.app.Activity;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.BaseAdProvider;
import com.callavex.piano.wrappers.ads.VungleEventHandler;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

/**
 * Init result of the Vungle SDK. It keeps the wrapper, the SDK and the activity that
 * VungleWrapper.init hands it, and once the SDK is ready it registers the VungleEventHandler that
 * turns playback events into results.
 */
public final class VungleInitHandler implements VungleInitListener {

    private static final String TAG = VungleInitHandler.class.getSimpleName();

    /**
     * Filled in after construction. vunglePub must be set before the SDK reports success, or
     * onSuccess throws NullPointerException.
     */
    public BaseAdProvider wrapper;
    public VunglePub vunglePub;
    public Activity activity;

    @Override
    public void onSuccess() {
        GalmefenLog.debug(TAG, "Vungle init succeeded");
        vunglePub.addEventListeners(new VungleEventHandler(this));
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failed init is only logged; no event listener is added.
        GalmefenLog.error(TAG, throwable);
    }
}
