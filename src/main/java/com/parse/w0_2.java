/*
 * Task continuation holding one string; then() passes that string and the finished task to one of
 * six static methods across OfflineStore, ParseAuthenticationManager, ParsePushChannelsController,
 * ParseConfig and ParseUser, chosen by the selector.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/*
 * w0_2.java
 */
public final class w0_2 implements Continuation {
  // Selects which continuation then() runs.
  public final int a;
  public final String b;

  public w0_2(String text, int selector) {
    this.a = selector;
    this.b = text;
  }

  @Override
  public Object then(Task task) {
    // Selectors outside 0 to 4 all reach ParseUser.q0.
    switch(a) {
        case 0:
            return OfflineStore.b0(b, task);
        case 1:
            return ParseAuthenticationManager.c(b, task);
        case 2:
            return ParsePushChannelsController.b(b, task);
        case 3:
            return ParsePushChannelsController.a(b, task);
        case 4:
            return ParseConfig.b(b, task);
        default:
            return ParseUser.q0(b, task);
    }
  }
}
