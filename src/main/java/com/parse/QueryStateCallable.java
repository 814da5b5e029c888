/*
 * Runs one of three query operations as a Callable, passing a query, its state and a completion
 * source to a static ParseQuery helper. Mode 0 runs find, 1 runs count and any other value runs
 * first.
 */
package com.parse;

import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class QueryStateCallable implements Callable {
    // Selects which query handler runs.
    public final int mode;
    public final ParseQuery query;
    public final ParseQuery.State getQuery;
    public final TaskCompletionSource threadPoolExecutorSupplier;

    public QueryStateCallable(ParseQuery query, ParseQuery.State getQuery, TaskCompletionSource threadPoolExecutorSupplier, int mode) {
        this.mode = mode;
        this.query = query;
        this.getQuery = getQuery;
        this.threadPoolExecutorSupplier = threadPoolExecutorSupplier;
    }

    @Override
    public final Object call() {
        // These mode values match QueryStateContinuation: 0 for find and 1 for count, with first
        // as the default in both.
        switch (this.mode) {
            default:
                return ParseQuery.runFirstWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier);
            case 1:
                return ParseQuery.runCountWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier);
            case 0:
                return ParseQuery.runFindWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier);
        }
    }
}
