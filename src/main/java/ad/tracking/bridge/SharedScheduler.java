/*
 * Process-wide singleton holding one scheduled executor, two weak-keyed maps and two task handles
 * for shared use.
 */
package ad.tracking.bridge;

import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class SharedScheduler {
    public static final SharedScheduler INSTANCE = new SharedScheduler();

    public final ScheduledExecutorService executor;

    /**
     * WeakHashMap keys are held weakly, so an entry drops out once its key is no longer reachable
     * elsewhere.
     */
    public final WeakHashMap trackedViews;

    public final WeakHashMap trackedVideos;

    public ScheduledFuture pollTask, timeoutTask;

    public SharedScheduler() {
        // A pool of one thread runs scheduled tasks one at a time.
        executor = Executors.newScheduledThreadPool(1);
        trackedViews = new WeakHashMap();
        trackedVideos = new WeakHashMap();
    }
}
