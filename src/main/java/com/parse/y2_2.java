/*
 * Passes an error, cast to ParseException, to a RequestPasswordResetCallback.
 */
package com.parse;

/*
 * y2_2.java
 */
 public abstract class y2_2  {

    public static void a(RequestPasswordResetCallback callback, Throwable exception) {
        callback.done((ParseException) exception);
    }
 }
