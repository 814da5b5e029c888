/*
 * Carries an object and a string into a task continuation and passes both, with the finished task,
 * to one of seven handlers chosen by mode. Mode 0 goes to OfflineQueryLogic; modes 1 to 5 and the
 * default go to ParseObject steps, each taking the string as its second argument.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class ObjectKeyContinuation implements Continuation {
  // Selects which handler runs.
  public final int mode;
  public final ParseObject object;
  public final String field;

  public ObjectKeyContinuation(ParseObject object, String field, int mode) {
    this.mode = mode;
    this.object = object;
    this.field = field;
  }

  @Override
  public final Object then(Task task) {
    // Any mode outside 0 to 5, for example 6, reaches the delete-eventually step in the default
    // branch.
    switch (this.mode) {
      case 1:
        return ParseObject.continueSaveWithToken(this.object, this.field, task);
      case 2:
        return ParseObject.continueFetchWithToken(this.object, this.field, task);
      case 3:
        return ParseObject.continueDeleteWithToken(this.object, this.field, task);
      case 4:
        return ParseObject.continueSaveEventuallyWithToken(this.object, this.field, task);
      case 5:
        return ParseObject.continueFetchIfNeededWithToken(this.object, this.field, task);
      case 0:
        return OfflineQueryLogic.continueWithObjectKey(this.object, this.field, task);
      default:
        return ParseObject.continueDeleteEventuallyWithToken(this.object, this.field, task);
    }
  }
}
