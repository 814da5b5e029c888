/*
 * Task continuation that carries a boolean flag and two object arguments and, by selector,
 * forwards them with the completed task to ParseTaskUtils.b, ParseObject.m or ParseObject.K. The
 * general constructor keeps first in c and second in d.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;

/*
 * v2.java
 */
public final class v2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final boolean b;
  public final Object c, d;

  public v2(Object first, int selector, Object second, boolean flag) {
    this.a = selector;
    this.b = flag;
    this.c = first;
    this.d = second;
  }

  /**
   * Always uses selector 0, so c and d are read back as the completion source and the callback for
   * ParseTaskUtils.b.
   */
  public v2(boolean flag, TaskCompletionSource completionSource, ParseCallback2 callback) {
    this.a = 0;
    this.b = flag;
    this.c = completionSource;
    this.d = callback;
  }

  @Override
  public Object then(Task task) {
    switch(a) {
        case 0:
            return ParseTaskUtils.b(b, (TaskCompletionSource) c, (ParseCallback2) d, task);
        case 1:
            return ParseObject.m((List<ParseObject>) c, (ParseUser) d, b, task);
        default:
            return ParseObject.K((String) c, (List<String>) d, b, task);
    }
  }
}
