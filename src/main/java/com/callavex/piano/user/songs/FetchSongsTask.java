/*
 * Runs the song fetch off the main thread and reports to the callback through
 * ResultCallback.UiThread: true with a null error on success, or false with the caught Throwable
 * on any failure.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.utils.ResultCallback;

public final class FetchSongsTask implements Runnable {

    public final ResultCallback callback;

    public FetchSongsTask(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public final void run() {
        final ResultCallback resultCallback = callback;
        try {
            MySongs.fetchPOrThrow();
            ResultCallback.UiThread.execute(resultCallback, Boolean.valueOf(true), null);
        } catch (final Throwable e) {
            ResultCallback.UiThread.execute(resultCallback, Boolean.valueOf(false), e);
        }
    }
}
