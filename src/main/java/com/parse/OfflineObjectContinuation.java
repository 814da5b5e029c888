/*
 * Binds a store and an object to a task continuation that calls one of twelve handlers with them
 * and the finished task. Modes 0 to 5 go to OfflineStore steps, modes 6 to 10 go to ParseObject
 * steps, and any other value goes to continueUpdateInStore. The two constructors accept the store
 * and object in either order and set the same three fields, so both give the same dispatch for the
 * same mode.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class OfflineObjectContinuation implements Continuation {
    // Selects which handler runs.
    public final int mode;
    public final OfflineStore store;
    public final ParseObject object;

    public OfflineObjectContinuation(OfflineStore store, ParseObject object, int mode) {
        this.mode = mode;
        this.store = store;
        this.object = object;
    }

    @Override
    public final Object then(Task task) {
        // Every branch passes the store before the object, whichever constructor filled the
        // fields.
        switch (this.mode) {
            case 0:
                return OfflineStore.afterObjectFetched(this.store, this.object, task);
            case 1:
                return OfflineStore.afterObjectSaved(this.store, this.object, task);
            case 2:
                return OfflineStore.afterObjectUpdated(this.store, this.object, task);
            case 3:
                return OfflineStore.afterObjectDeleted(this.store, this.object, task);
            case 4:
                return OfflineStore.afterObjectPinned(this.store, this.object, task);
            case 5:
                return OfflineStore.afterObjectUnpinned(this.store, this.object, task);
            case 6:
                return ParseObject.continuePinWithStore(this.store, this.object, task);
            case 7:
                return ParseObject.continueUnpinWithStore(this.store, this.object, task);
            case 8:
                return ParseObject.continueFetchFromStore(this.store, this.object, task);
            case 9:
                return ParseObject.continueSaveToStore(this.store, this.object, task);
            case 10:
                return ParseObject.continueDeleteFromStore(this.store, this.object, task);
            // The default covers every mode above 10 or below 0, such as 11.
            default:
                return ParseObject.continueUpdateInStore(this.store, this.object, task);
        }
    }

    public OfflineObjectContinuation(ParseObject object, OfflineStore store, int mode) {
        this.mode = mode;
        this.object = object;
        this.store = store;
    }
}
