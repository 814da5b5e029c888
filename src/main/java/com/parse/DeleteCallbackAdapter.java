/*
 * Forwards an error to a DeleteCallback, cast to ParseException; a null error passes through as
 * null.
 */
package com.parse;

/** @see DeleteCallback */
public abstract class DeleteCallbackAdapter {
  public static void invokeDeleteDone(DeleteCallback deleteCallback, Throwable error) {
    deleteCallback.done((ParseException) error);
  }
}
