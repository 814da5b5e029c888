/*
 * Forwards a raw result and error to a GetDataCallback, casting the result to a byte array and the
 * error to ParseException.
 */
package com.parse;

/** @see GetDataCallback */
public abstract class GetDataCallbackAdapter {
  public static void invokeGetDataDone(GetDataCallback getDataCallback, Object result, Throwable error) {
    getDataCallback.done((byte[]) result, (ParseException) error);
  }
}
