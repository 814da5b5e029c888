/*
 * Chains a Bolts task to one of three follow-up steps chosen by kind, each given the finished
 * task. Kind 0 goes to GalmefenUser.runAfterLoginCleanup, kind 1 to a static Task helper, and any
 * other kind to a static ParseFacebookUtils helper.
 */
package com.callavex.piano.user;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.facebook.ParseFacebookUtils;

public final class DispatchingContinuation implements Continuation {
    public final int _kind;

    public DispatchingContinuation(int kind) {
        this._kind = kind;
    }

    @Override
    public final Object then(Task task) {
        switch (this._kind) {
            case 1:
                return Task.c(task);
            case 0:
                return GalmefenUser.runAfterLoginCleanup(task);
            default:
                return ParseFacebookUtils.b(task);
        }
    }

}
