// Stand-in for the Parse SDK's internal Bolts Task (the SDK is not served by any registry): work and
// continuations really run on the executors named (UI_THREAD_EXECUTOR posts to the main looper).
package com.parse.boltsinternal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<TResult> {
    /**
     * This is an unbounded cached pool of daemon threads, whereas Bolts on Android caps its
     * background pool at a size derived from the processor count.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "parse-background");
        thread.setDaemon(true);
        return thread;
    });
    public static final Executor UI_THREAD_EXECUTOR = command -> new Handler(Looper.getMainLooper()).post(command);
    /**
     * Runs each command inline on the calling thread with no depth limit, whereas the Bolts
     * immediate executor hands work to the background executor once continuations nest too deeply.
     */
    private static final Executor IMMEDIATE_EXECUTOR = Runnable::run;

    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    private Task() {
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            while (!complete) {
                lock.wait();
            }
        }
    }

    public static <TResult> Task<TResult> forResult(TResult value) {
        Task<TResult> task = new Task<>();
        task.finish(value, null, false);
        return task;
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return call(callable, IMMEDIATE_EXECUTOR);
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        final Task<TResult> task = new Task<>();
        executor.execute(() -> task.run(callable));
        return task;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, IMMEDIATE_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final Continuation<TResult, TContinuationResult> continuation, final Executor executor) {
        final Task<TContinuationResult> next = new Task<>();
        Runnable schedule = () -> executor.execute(() -> next.run(() -> continuation.then(Task.this)));
        synchronized (lock) {
            if (!complete) {
                continuations.add(schedule);
                return next;
            }
        }
        schedule.run();
        return next;
    }

    private void run(Callable<TResult> callable) {
        try {
            finish(callable.call(), null, false);
        } catch (CancellationException e) {
            finish(null, null, true);
        } catch (Exception e) {
            finish(null, e, false);
        }
    }

    private void finish(TResult value, Exception failure, boolean cancel) {
        List<Runnable> pending;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            error = failure;
            cancelled = cancel;
            pending = continuations;
            continuations = null;
            lock.notifyAll();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
