/*
 * Resumes one of three query operations after a prior task, handing the query, its state, a
 * completion source and the finished task to a static ParseQuery helper. Mode 0 continues find, 1
 * continues count and any other value continues first.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class QueryStateContinuation implements Continuation {
  // Selects which query handler runs.
  public final int mode;
  public final ParseQuery query;
  public final ParseQuery.State getQuery;
  public final TaskCompletionSource threadPoolExecutorSupplier;

  public QueryStateContinuation(ParseQuery query, ParseQuery.State getQuery, TaskCompletionSource threadPoolExecutorSupplier, int mode) {
    this.mode = mode;
    this.query = query;
    this.getQuery = getQuery;
    this.threadPoolExecutorSupplier = threadPoolExecutorSupplier;
  }

  @Override
  public final Object then(Task task) {
    // The finished task is passed last, after the three values captured at construction.
    switch (this.mode) {
      case 1:
        return ParseQuery.continueCountWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier, task);
      case 0:
        return ParseQuery.continueFindWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier, task);
      default:
        return ParseQuery.continueFirstWithSource(this.query, this.getQuery, this.threadPoolExecutorSupplier, task);
    }
  }
}
