/*
 * Carries a store, an object, a class name and a database into a task continuation. Mode 0 runs
 * OfflineQueryLogic.matchObjectInDatabase and any other mode runs
 * OfflineStore.continueWithObjectAndClassName; both receive the four values in the order the
 * constructor takes them, followed by the finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class StoreObjectDatabaseContinuation implements Continuation {
    // Selects which handler runs.
    public final int mode;
    public final OfflineStore offlineStore;
    public final ParseObject object;
    public final String className;
    public final ParseSQLiteDatabase parseSQLiteDatabase;

    public StoreObjectDatabaseContinuation(OfflineStore offlineStore, ParseObject object, String className, ParseSQLiteDatabase parseSQLiteDatabase, int mode) {
        this.mode = mode;
        this.offlineStore = offlineStore;
        this.object = object;
        this.className = className;
        this.parseSQLiteDatabase = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        // Nothing is checked before dispatch, so a null field reaches the handler unchanged.
        switch (this.mode) {
            case 0:
                return OfflineQueryLogic.matchObjectInDatabase(this.offlineStore, this.object, this.className, this.parseSQLiteDatabase, task);
            default:
                return OfflineStore.continueWithObjectAndClassName(this.offlineStore, this.object, this.className, this.parseSQLiteDatabase, task);
        }
    }
}
