/*
 * Worker thread that takes Runnables from the front of the WorkQueue's shared list and runs them
 * one at a time. Producers must add to mQueue and notify while holding its lock, since the worker
 * waits on that same monitor.
 */
package com.callavex.piano.utils;

public final class PoolWorker extends Thread {

    public final LoadImageHelper.WorkQueue queue;
    public final boolean running;

    public PoolWorker(LoadImageHelper.WorkQueue queueRef) {
        super();
        queue = queueRef;
        running = true;
    }


    @Override
    public final void run() {
        Runnable runnable;

        while (running) {
            synchronized (queue.mQueue) {
                // Waiting in a loop means a spurious wakeup or swallowed interrupt never leads to
                // removing from an empty list.
                while (queue.mQueue.isEmpty() && running) {
                    try {
                        queue.mQueue.wait();
                    } catch (InterruptedException ignored) {
                    }
                }

                runnable = queue.mQueue.removeFirst();
            }

            // A RuntimeException from one task is logged so the worker keeps serving the queue;
            // Errors still end the thread.
            try {
                runnable.run();
            } catch (RuntimeException e) {
                GalmefenLog.error(LoadImageHelper.getTag(), "RuntimeException", e);
            }
        }

        GalmefenLog.info(LoadImageHelper.getTag(), "PoolWorker finished");
    }
}
