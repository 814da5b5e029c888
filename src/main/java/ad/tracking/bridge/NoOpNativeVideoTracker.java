/*
 * Implements NativeVideoTracker with empty methods: activity, target view, listeners, volume and
 * dispatched events are all ignored and nothing is stored. It can be passed anywhere a
 * NativeVideoTracker is required without any tracking taking place.
 */
package ad.tracking.bridge;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.moat.analytics.mobile.cha.MoatAdEvent;
import com.moat.analytics.mobile.cha.NativeVideoTracker;
import com.moat.analytics.mobile.cha.TrackerListener;
import com.moat.analytics.mobile.cha.VideoTrackerListener;

import java.util.Map;

public final class NoOpNativeVideoTracker implements NativeVideoTracker {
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
    public boolean trackVideoAd(Map<String, String> adIds, MediaPlayer mediaPlayer, View view) {
        // Returns false to report that tracking did not start; the ids, player and view are never
        // read.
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
