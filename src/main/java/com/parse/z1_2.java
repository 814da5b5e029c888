/*
 * Task continuation sharing an AtomicBoolean with the code that creates it; then() forwards the
 * flag and the finished task to ParseObject.t for selector 0 or h0 otherwise, so the creator and
 * the target hold the same flag object.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * z1_2.java
 */
public final class z1_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final AtomicBoolean b;


  public z1_2(AtomicBoolean atom, int selector) {
    this.a = selector;
    this.b = atom;
  }

  @Override
  public Object then(Task task) {
    switch(a) {
        case 0:
            return ParseObject.t(b, task);
        default:
            return ParseObject.h0(b, task);
    }
  }
}
