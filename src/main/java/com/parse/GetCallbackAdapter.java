/*
 * Forwards a raw result and error to a GetCallback, casting them to ParseObject and
 * ParseException; null values pass through.
 */
package com.parse;

/** @see GetCallback */
public abstract class GetCallbackAdapter {
  public static void invokeGetDone(GetCallback getCallback, Object result, Throwable error) {
    getCallback.done((ParseObject) result, (ParseException) error);
  }
}
