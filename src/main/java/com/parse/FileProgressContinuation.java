/*
 * Holds a file, a progress callback and a completion source so that, after a preceding task
 * finishes, one of four ParseFile steps can continue with them: save for mode 0, data for 1, file
 * for 2, and stream for any other value. Each step receives the same three values followed by the
 * finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class FileProgressContinuation implements Continuation {
  // Selects which file handler runs.
  public final int mode;
  public final ParseFile parseFile;
  public final ProgressCallback progressCallback;
  public final TaskCompletionSource taskCompletionSource;

  public FileProgressContinuation(ParseFile parseFile, ProgressCallback progressCallback, TaskCompletionSource taskCompletionSource, int mode) {
    this.mode = mode;
    this.parseFile = parseFile;
    this.progressCallback = progressCallback;
    this.taskCompletionSource = taskCompletionSource;
  }

  @Override
  public final Object then(Task task) {
    // Placing default between cases does not change matching; mode 3, or any value outside 0 to 2,
    // still reaches the stream step.
    switch (this.mode) {
      case 1:
        return ParseFile.continueGetDataWithProgress(this.parseFile, this.progressCallback, this.taskCompletionSource, task);
      default:
        return ParseFile.continueGetStreamWithProgress(this.parseFile, this.progressCallback, this.taskCompletionSource, task);
      case 2:
        return ParseFile.continueGetFileWithProgress(this.parseFile, this.progressCallback, this.taskCompletionSource, task);
      case 0:
        return ParseFile.continueSaveWithProgress(this.parseFile, this.progressCallback, this.taskCompletionSource, task);
    }
  }
}
