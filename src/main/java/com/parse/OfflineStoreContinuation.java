/*
 * Binds a store, an object and a database to a task continuation that calls one of six
 * OfflineStore handlers with them and the finished task: fetch for mode 0, save for 1, update for
 * 2, delete for 3, pin for 4, unpin for anything else. The two constructors differ only in
 * parameter order and set the same fields.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class OfflineStoreContinuation implements Continuation {
    // Selects which handler runs.
    public final int mode;
    public final OfflineStore store;
    public final ParseObject object;
    public final ParseSQLiteDatabase database;

    public OfflineStoreContinuation(OfflineStore store, ParseObject object, ParseSQLiteDatabase database, int mode) {
        this.mode = mode;
        this.store = store;
        this.object = object;
        this.database = database;
    }

    public OfflineStoreContinuation(OfflineStore store, ParseSQLiteDatabase database, ParseObject object, int mode) {
        this.mode = mode;
        this.store = store;
        this.database = database;
        this.object = object;
    }

    @Override
    public final Object then(Task task) {
        // Case 3 is listed before case 2, but matching is by value, so mode 2 still runs the
        // update handler and mode 3 the delete handler.
        switch (this.mode) {
            case 0:
                return OfflineStore.fetchObjectInDatabase(this.store, this.object, this.database, task);
            case 1:
                return OfflineStore.saveObjectInDatabase(this.store, this.object, this.database, task);
            case 3:
                return OfflineStore.deleteObjectInDatabase(this.store, this.object, this.database, task);
            case 2:
                return OfflineStore.updateObjectInDatabase(this.store, this.object, this.database, task);
            case 4:
                return OfflineStore.pinObjectInDatabase(this.store, this.object, this.database, task);
            default:
                return OfflineStore.unpinObjectInDatabase(this.store, this.object, this.database, task);
        }
    }
}
