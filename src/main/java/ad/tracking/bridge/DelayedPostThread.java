/*
 * Runs a thread that gets its own Looper, posts one delayed task for a tracker object, then loops
 * so the task can run on that thread. The mode picks which tracker package the target belongs to
 * and which callback type wraps this thread.
 */
package ad.tracking.bridge;

import android.os.Handler;
import android.os.Looper;

import com.moat.analytics.mobile.cha.x_2;
import com.moat.analytics.mobile.cha.y_2;
import com.moat.analytics.mobile.vng.w_2;

public final class DelayedPostThread extends Thread {
    public final Object target;
    public final long delayMillis;
    // 0: target is a cha tracker, otherwise a vng tracker
    public final int mode;

    public DelayedPostThread(Object object, long millis, int state) {
        mode = state;
        target = object;
        delayMillis = millis;
    }

    public void run() {
        switch (mode) {
            case 0:
                // Looper.prepare must come before new Handler, because a Handler built with no
                // argument binds to the current thread's Looper and fails without one.
                Looper.prepare();
                Handler handler = new Handler();
                DelayedTaskCallback callback = new DelayedTaskCallback(1, false);
                callback.target = this;
                y_2 tracker = (y_2) target;
                java.lang.Runnable task = new x_2(tracker, handler, callback);
                handler.postDelayed(task, delayMillis);
                // Looper.loop blocks this thread until its looper quits; without it the posted
                // task would never run.
                Looper.loop();
                break;
            default:
                Looper.prepare();
                Handler handler2 = new Handler();
                w_2 callback2 = new w_2(this);
                com.moat.analytics.mobile.vng.y_2 tracker2 = (com.moat.analytics.mobile.vng.y_2) target;
                java.lang.Runnable task2 = new com.moat.analytics.mobile.vng.x_2(tracker2, handler2, callback2);
                handler2.postDelayed(task2, delayMillis);
                Looper.loop();
                break;
        }
    }
}
