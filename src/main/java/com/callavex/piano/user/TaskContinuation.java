/*
 * Chains a Bolts task to one of two follow-ups chosen by kind. Kind 0 passes two runnables and the
 * finished task to GalmefenUser.handleDeleteAccountTask. Any other kind passes a cancellation
 * token, a TaskCompletionSource and the task to a static Task helper.
 */
package com.callavex.piano.user;

import com.parse.boltsinternal.CancellationToken;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class TaskContinuation implements Continuation {
    public final Object _first;
    public final Object _second;
    public final int _kind;

    public TaskContinuation(int kind, Object first, Object second) {
        this._kind = kind;
        this._first = first;
        this._second = second;
    }

    @Override
    public final Object then(Task task) {
        switch (this._kind) {
            case 0: {
                Runnable runnable = (Runnable) this._first;
                return GalmefenUser.handleDeleteAccountTask(runnable, (Runnable) this._second, task);
            }
            default: {
                return Task.d((CancellationToken) this._first, (TaskCompletionSource) this._second, task);
            }
        }
    }
}
