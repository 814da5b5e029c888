/*
 * Adapts a ParseInstallation into a task continuation: then() passes the stored installation and
 * the completed task to ParseInstallation.j0 when the selector is 0, and to l0 for any other
 * value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/*
 * v1.java
 */
public final class v1 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final ParseInstallation b;

  public v1(ParseInstallation installation, int selector) {
    this.a = selector;
    this.b = installation;
  }

  @Override
  public Object then(Task t) {
    switch(a) {
        case 0:
            return ParseInstallation.j0(b, t);
        default:
            return ParseInstallation.l0(b, t);
    }
  }
}
