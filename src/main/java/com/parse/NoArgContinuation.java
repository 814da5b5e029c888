/*
 * Routes a finished task to one of fifteen static handlers chosen by mode, carrying no other
 * state, so one instance per mode can serve any number of tasks. Modes 0 to 13 each pick a
 * handler; any other value reaches the revocable session step.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class NoArgContinuation implements Continuation {
  // Selects which handler receives the task.
  public final int mode;

  public NoArgContinuation(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object then(Task task) {
    switch (this.mode) {
      default:
        // Because default catches every unlisted value, a mode such as 14 or -1 runs this step
        // rather than failing.
        return ParseUser.continueRevocableSession(task);
      case 1:
        return ParseFile.continueAfterFetch(task);
      case 2:
        return ParseGeoPoint.continueGetCurrentLocation(task);
      case 3:
        return ParseGeoPoint.continueWithLocation(task);
      case 4:
        return ParseObject.continueAfterSave(task);
      case 5:
        return ParseObject.continueAfterFetch(task);
      case 6:
        return ParseObject.continueAfterDelete(task);
      case 7:
        return ParseSession.continueGetCurrentSession(task);
      case 8:
        return ParseSession.continueRevoke(task);
      case 9:
        return ParseSession.continueUpgrade(task);
      case 10:
        return ParseUser.continueLogIn(task);
      case 11:
        return ParseUser.continueSignUp(task);
      case 12:
        return ParseUser.continueLogOut(task);
      case 13:
        return ParseUser.continueBecome(task);
      case 0:
        return ParseFile.continueAfterSave(task);
    }
  }
}
