/*
 * Resumes offline store work once a preceding database task finishes, passing the store, the
 * database and that task to one of four OfflineStore steps: afterDatabaseOpened for mode 0,
 * afterDatabaseCleared for 1, afterTransactionBegun for 2 and afterTransactionEnded for anything
 * else.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class OfflineDatabaseContinuation implements Continuation {
    // Selects which handler runs.
    public final int mode;
    public final OfflineStore store;
    public final ParseSQLiteDatabase database;

    public OfflineDatabaseContinuation(OfflineStore store, ParseSQLiteDatabase database, int mode) {
        this.mode = mode;
        this.store = store;
        this.database = database;
    }

    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            default:
                return OfflineStore.afterTransactionEnded(this.store, this.database, task);
            case 1:
                return OfflineStore.afterDatabaseCleared(this.store, this.database, task);
            case 2:
                return OfflineStore.afterTransactionBegun(this.store, this.database, task);
            case 0:
                return OfflineStore.afterDatabaseOpened(this.store, this.database, task);
        }
    }
}
