/*
 * Serves two roles over one stored target: as a cache-then-network callable it casts the target to
 * a ParseQuery and runs find, first or count by mode, and as a progress callback it casts the same
 * target to a ProgressCallback and reports progress through ParseFile.
 */
package com.parse;

import com.parse.boltsinternal.Task;

public final class QueryCallableAdapter implements ParseQuery.CacheThenNetworkCallable, ProgressCallback {
    // Selects which query handler runs; the progress callback ignores it.
    public final int mode;
    public final Object target;

    public QueryCallableAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object call(ParseQuery.State state, ParseUser user, Task task) {
        switch (this.mode) {
            default:
                // Modes other than 0 and 1 run find, which is called on the query instance rather
                // than through a static helper.
                return ((ParseQuery) this.target).findAsync(state, user, task);
            case 1:
                return ParseQuery.getFirstAsyncWithUser((ParseQuery) this.target, state, user, task);
            case 0:
                return ParseQuery.countAsyncWithUser((ParseQuery) this.target, state, user, task);
        }
    }

    @Override
    public void done(Integer i) {
        ParseFile.reportProgress((ProgressCallback) this.target, i);
    }
}
