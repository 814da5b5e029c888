/*
 * Runnable that performs one of two deferred actions, fixed by the constructor used. Selector 0
 * calls LocationNotifier.a with a completion source, a LocationManager and a LocationListener;
 * selector 1 calls ParseTaskUtils.a with a task, a callback and a completion source.
 */
package com.parse;

import android.location.LocationListener;
import android.location.LocationManager;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/*
 * y_2.java
 */
public final class y_2 implements Runnable {
  // Selects which action run() performs.
  public final int a;
  public final Object c;
  public final Object d;
  public final TaskCompletionSource b;

  /**
   * Both forms keep the completion source in b; here c holds the manager and d the listener, while
   * the other form puts the task in c and the callback in d.
   */
  public y_2(TaskCompletionSource completionSource, LocationManager manager, LocationListener listener) {
    this.a = 0;
    this.b = completionSource;
    this.c = manager;
    this.d = listener;
  }

  public y_2(Task task, ParseCallback2 callback, TaskCompletionSource completionSource) {
    this.a = 1;
    this.c = task;
    this.d = callback;
    b = completionSource;
  }

  @Override
  public void run() {
    switch(a) {
        case 0:
            LocationNotifier.a(b, (LocationManager) c, (LocationListener) d);
            break;
        default:
            ParseTaskUtils.a((Task<Void>) c, (ParseCallback2) d, b);
    }
  }
}
