/*
 * Passes an error, cast to ParseException, to a SaveCallback.
 */
package com.parse;

/*
 * z2_2.java
 */
  public abstract class z2_2 {

    public static void a(SaveCallback callback, Throwable exception) {
        callback.done((ParseException) exception);
    }
  }
