// Stand-in for the Parse SDK's internal Bolts Continuation (the SDK is not served by any registry).
package com.parse.boltsinternal;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
