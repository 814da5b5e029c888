/*
 * Resumes an offline query step after a prior task, carrying a selection, a store, a database and
 * a class name. The constructor called decides the step: the one taking the selection first sets
 * mode 0, which runs matchSelectionInDatabase, and the one taking the store first sets mode 1,
 * which runs fetchSelectionInDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class OfflineQueryContinuation implements Continuation {
    // Selects the query step to run; set by the constructor that is used.
    public final int mode;
    public final Object selection;
    public final OfflineStore store;
    public final String className;
    public final ParseSQLiteDatabase database;

    public OfflineQueryContinuation(Object selection, OfflineStore store, ParseSQLiteDatabase database, String className) {
        this.mode = 0;
        this.selection = selection;
        this.store = store;
        this.database = database;
        this.className = className;
    }

    public OfflineQueryContinuation(OfflineStore store, Object selection, String className, ParseSQLiteDatabase database) {
        this.mode = 1;
        this.store = store;
        this.selection = selection;
        this.className = className;
        this.database = database;
    }

    @Override
    public final Object then(Task task) {
        // Both handlers take their arguments as store, selection, class name, database, then the
        // finished task, an order that differs from both constructors.
        switch (this.mode) {
            case 0:
                return OfflineQueryLogic.matchSelectionInDatabase(this.store, this.selection, this.className, this.database, task);
            default:
                return OfflineQueryLogic.fetchSelectionInDatabase(this.store, this.selection, this.className, this.database, task);
        }
    }
}
