/*
 * Implements ReactiveVideoTracker with methods that have no effect: setters, listener changes,
 * volume updates, events and stopTracking all return at once and keep no state. Any caller
 * expecting a ReactiveVideoTracker can hold it safely in place of a working one.
 */
package ad.tracking.bridge;

import android.app.Activity;
import android.view.View;

import com.moat.analytics.mobile.cha.MoatAdEvent;
import com.moat.analytics.mobile.cha.ReactiveVideoTracker;
import com.moat.analytics.mobile.cha.TrackerListener;
import com.moat.analytics.mobile.cha.VideoTrackerListener;

import java.util.Map;

public final class NoOpReactiveVideoTracker implements ReactiveVideoTracker {
    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void changeTargetView(View view) {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void setListener(TrackerListener trackerListener) {

    }

    @Override
    public boolean trackVideoAd(Map<String, String> aid, Integer integer, View view) {
        // Always reports failure with false, ignoring the ids, the Integer and the view.
        return false;
    }

    @Override
    public void removeVideoListener() {

    }

    @Override
    public void setVideoListener(VideoTrackerListener videoTrackerListener) {

    }

    @Override
    public void setPlayerVolume(Double aDouble) {

    }

    @Override
    public void stopTracking() {

    }

    @Override
    public void dispatchEvent(MoatAdEvent moatAdEvent) {

    }
}
