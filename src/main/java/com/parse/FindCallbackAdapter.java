/*
 * Forwards a raw result and error to a FindCallback, casting the result to a List and the error to
 * ParseException.
 */
package com.parse;

import java.util.List;

public abstract class FindCallbackAdapter {
  public static void invokeFindDone(FindCallback findCallback, Object result, Throwable error) {
    findCallback.done((List) result, (ParseException) error);
  }
}
