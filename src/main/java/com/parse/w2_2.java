/*
 * Task continuation that binds a ParseUser, a string and a map, and forwards all three with the
 * finished task to ParseUser.t0 for selector 0, o0 for 1, or A0 for any other value.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;

/*
 * w2_2.java
 */
public final class w2_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final ParseUser b;
  public final String c;
  public final Map d;

  public w2_2(ParseUser user, String text, Map map, int selector) {
    this.a = selector;
    this.b = user;
    this.c = text;
    this.d = map;
  }

  @Override
  public Object then(Task task) {
    switch(a) {
        case 0:
            return ParseUser.t0(b, c, d, task);
        case 1:
            return ParseUser.o0(b, c, d, task);
        default:
            return ParseUser.A0(b, c, d, task);
    }
  }
}
