/*
 * Delivers a generic result and error to a GetFileCallback, cast to File and ParseException.
 */
package com.parse;

import java.io.File;

/*
 * w_2.java
 */
 public abstract class w_2 {

    public static void a(GetFileCallback callback, Object file, Throwable exception) {
        callback.done((File) file, (ParseException) exception);
    }
 }
