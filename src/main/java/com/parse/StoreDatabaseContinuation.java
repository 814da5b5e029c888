/*
 * Carries a store, a class name and a database into a task continuation, running
 * OfflineQueryLogic.queryClassInDatabase for mode 0 and OfflineStore.continueWithClassName for any
 * other mode, each with the three values and the finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class StoreDatabaseContinuation implements Continuation {
    // Selects which handler runs.
    public final int mode;
    public final OfflineStore store;
    public final String className;
    public final ParseSQLiteDatabase database;

    public StoreDatabaseContinuation(OfflineStore store, String className, ParseSQLiteDatabase database, int mode) {
        this.mode = mode;
        this.store = store;
        this.className = className;
        this.database = database;
    }

    @Override
    public final Object then(Task task) {
        // Any non-zero mode, such as 1 or -1, takes the default branch.
        switch (this.mode) {
            case 0:
                return OfflineQueryLogic.queryClassInDatabase(this.store, this.className, this.database, task);
            default:
                return OfflineStore.continueWithClassName(this.store, this.className, this.database, task);
        }
    }
}
