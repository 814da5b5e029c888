/*
 * Forwards a result and error to a FunctionCallback; only the error is cast, to ParseException,
 * and the result passes uncast.
 */
package com.parse;

/** @see FunctionCallback */
public abstract class FunctionCallbackAdapter {
  public static void invokeFunctionDone(FunctionCallback functionCallback, Object result, Throwable error) {
    functionCallback.done(result, (ParseException) error);
  }
}
