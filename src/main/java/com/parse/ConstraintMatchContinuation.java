/*
 * Carries a constraint matcher, the object being matched and a database into a task continuation,
 * so that when the preceding task finishes one of two matching steps resumes with all three. Mode
 * 0 picks the OfflineQueryLogic$6 step; any other value picks OfflineQueryLogic$9.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ConstraintMatchContinuation implements Continuation {
    // Selects which matcher step runs.
    public final int mode;
    public final OfflineQueryLogic.ConstraintMatcher matcher;
    public final ParseObject object;
    public final ParseSQLiteDatabase database;

    public ConstraintMatchContinuation(OfflineQueryLogic.ConstraintMatcher matcher, ParseObject object, ParseSQLiteDatabase parseSQLiteDatabase, int mode) {
        this.mode = mode;
        this.matcher = matcher;
        this.object = object;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        // The finished task is handed on as it is, after the three captured values, so the chosen
        // step reads its result or error itself.
        switch (this.mode) {
            case 0:
                return OfflineQueryLogic$6.continueMatching(this.matcher, this.object, this.database, task);
            default:
                return OfflineQueryLogic$9.continueMatching(this.matcher, this.object, this.database, task);
        }
    }
}
