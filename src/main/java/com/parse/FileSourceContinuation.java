/*
 * Carries a file and a completion source into a task continuation that resumes one of four
 * ParseFile steps after the preceding task: save for mode 0, data for 1, file for 2 and stream for
 * any other value. Unlike FileProgressContinuation, it passes no progress callback to the step.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class FileSourceContinuation implements Continuation {
  // Selects which file handler runs.
  public final int mode;
  public final ParseFile parseFile;
  public final TaskCompletionSource taskCompletionSource;

  public FileSourceContinuation(ParseFile parseFile, TaskCompletionSource taskCompletionSource, int mode) {
    this.mode = mode;
    this.parseFile = parseFile;
    this.taskCompletionSource = taskCompletionSource;
  }

  @Override
  public final Object then(Task task) {
    switch (this.mode) {
      case 0:
        return ParseFile.continueSaveWithSource(parseFile, taskCompletionSource, task);
      case 1:
        return ParseFile.continueGetDataWithSource(parseFile, taskCompletionSource, task);
      case 2:
        return ParseFile.continueGetFileWithSource(parseFile, taskCompletionSource, task);
      default:
        return ParseFile.continueGetStreamWithSource(parseFile, taskCompletionSource, task);
    }
  }
}
