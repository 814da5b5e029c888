/*
 * Implements WebAdTracker with empty methods, so startTracking, stopTracking and the listener and
 * activity setters have no effect and hold no state.
 */
package ad.tracking.bridge;

import android.app.Activity;

import com.moat.analytics.mobile.cha.TrackerListener;
import com.moat.analytics.mobile.cha.WebAdTracker;

public final class NoOpWebAdTracker implements WebAdTracker {
    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void setListener(TrackerListener trackerListener) {

    }

    @Override
    public void startTracking() {

    }

    @Override
    public void stopTracking() {

    }
}
