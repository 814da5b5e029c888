/*
 * Task continuation binding a ParseUser and a ParseOperationSet; then() forwards both with the
 * completed task to ParseUser.j0, r0 or O0 according to the selector, and any value other than 0
 * or 1 selects O0.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/*
 * x2_2.java
 */
public final class x2_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final ParseUser b;
  public final ParseOperationSet c;

  public x2_2(ParseUser user, ParseOperationSet opSet, int selector) {
    this.a = selector;
    this.b = user;
    this.c = opSet;
  }

  @Override
  public Object then(Task task) {
    switch(a) {
        case 0:
            return ParseUser.j0(b, c, task);
        case 1:
            return ParseUser.r0(b, c, task);
        default:
            return ParseUser.O0(b, c, task);
    }
  }
}
