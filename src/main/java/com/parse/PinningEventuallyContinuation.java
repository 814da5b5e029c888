/*
 * Resumes an eventually-queue enqueue after a prior task, carrying the queue, a REST command, an
 * object and a completion source supplied by the caller. The constructor used sets the mode:
 * passing the command before the object gives 1, the finish step, and passing the object first
 * gives 0, the continue step. Both steps receive the object first, then the queue, command,
 * finished task and source.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class PinningEventuallyContinuation implements Continuation {
  // Selects the queue step to run; set by the constructor that is used.
  public final int mode;
  public final ParsePinningEventuallyQueue parent;
  public final ParseRESTCommand command;
  public final ParseObject object;
  public final TaskCompletionSource suppliedSource;

  public PinningEventuallyContinuation(ParsePinningEventuallyQueue parent, ParseRESTCommand command, ParseObject object,
      TaskCompletionSource source) {
    this.mode = 1;
    this.parent = parent;
    this.command = command;
    this.object = object;
    this.suppliedSource = source;
  }

  public PinningEventuallyContinuation(ParsePinningEventuallyQueue parent, ParseObject object, ParseRESTCommand command,
      TaskCompletionSource source) {
    this.mode = 0;
    this.parent = parent;
    this.object = object;
    this.command = command;
    this.suppliedSource = source;
  }

  @Override
  public final Object then(Task task) {
    switch (this.mode) {
      case 0:
        return ParsePinningEventuallyQueue.continueEnqueueEventually(this.object, this.parent, this.command, task, this.suppliedSource);
      default:
        return ParsePinningEventuallyQueue.finishEnqueueEventually(this.object, this.parent, this.command, task, this.suppliedSource);
    }
  }
}
