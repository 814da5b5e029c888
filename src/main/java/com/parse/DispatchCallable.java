/*
 * Wraps one argument in a Callable so that a deferred call can run one of six actions on it,
 * chosen by mode. The argument is cast to the type that action needs only when call runs, so a
 * mismatched argument fails then with a ClassCastException.
 */
package com.parse;

import android.content.Context;

import com.parse.boltsinternal.Capture;

import java.io.File;
import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
  public final Object activity;
  // Selects which handler runs and how the argument is cast.
  public final int mode;

  public DispatchCallable(Object activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final Object call() {
    switch (this.mode) {
      case 3:
        // File.exists returns a primitive boolean, which is autoboxed to Boolean because call
        // returns Object.
        return ((File) this.activity).exists();
      case 0:
        return ParseAuthenticationManager.invokeAuthenticationCallback((AuthenticationCallback) this.activity);
      case 2:
        return ParseSQLiteCursor.closeCursor((ParseSQLiteCursor) this.activity);
      case 1:
        return ParseCurrentConfigController.loadCurrentConfig((ParseCurrentConfigController) this.activity);
      case 4:
        return Parse.initializeWithContext((Context) this.activity);
      // Any mode outside 0 to 4, for example 5 or -1, treats the argument as a Capture.
      default:
        return ParseObject.completeCapturedTask((Capture) this.activity);
    }
  }
}
