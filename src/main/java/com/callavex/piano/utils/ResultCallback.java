package com.callavex.piano.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the outcome of an asynchronous operation: the result, or the error that stopped it.
 */
public interface ResultCallback<T> {

    void done(T result, Throwable error);

    /**
     * Delivers a result on the UI thread.
     */
    final class UiThread {

        /**
         * Bound to the main looper, so it can be created on any thread and always posts to the UI
         * thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        private UiThread() {
        }

        /**
         * Posts callback.done(result, error) to the UI thread; a null callback is skipped.
         */
        public static <T> void execute(final ResultCallback<T> callback, final T result, final Throwable error) {
            if (callback == null) {
                return;
            }
            // This is posted even when already on the UI thread, so done always runs later, never
            // inside execute.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(result, error);
                }
            });
        }
    }
}
