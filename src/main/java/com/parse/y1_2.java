/*
 * Task continuation binding a ParseObject and a ParseOperationSet; then() forwards both with the
 * finished task to ParseObject.q for selector 0, L for 1, and l for every other selector.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/*
 * y1_2.java
 */
public final class y1_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final ParseObject b;
  public final ParseOperationSet c;

  public y1_2(ParseObject object, ParseOperationSet opSet, int selector) {
    this.a = selector;
    this.b = object;
    this.c = opSet;
  }

  @Override
  public Object then(Task task) {
    switch(a) {
        case 0:
            return ParseObject.q(b, c, task);
        case 1:
            return ParseObject.L(b, c, task);
        default:
            return ParseObject.l(b, c, task);
    }
  }
}
