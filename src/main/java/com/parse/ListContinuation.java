/*
 * Carries a list into a task continuation and hands it, with the finished task, to one of five
 * handlers chosen by mode: pins for 0, an object list for 1, fetch-all for 2, save-all for 3 and
 * delete-all for anything else.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class ListContinuation implements Continuation {
  // Selects which handler receives the list.
  public final int mode;
  public final List list;

  public ListContinuation(List list, int mode) {
    this.mode = mode;
    this.list = list;
  }

  @Override
  public final Object then(Task task) {
    switch (this.mode) {
      default:
        return ParseObject.continueDeleteAll(this.list, task);
      case 1:
        return OfflineStore.continueWithObjectList(this.list, task);
      case 2:
        return ParseObject.continueFetchAll(this.list, task);
      case 3:
        return ParseObject.continueSaveAll(this.list, task);
      case 0:
        return EventuallyPin.continueWithPins(this.list, task);
    }
  }
}
