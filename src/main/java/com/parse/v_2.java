/*
 * Delivers a generic result and error to a GetDataStreamCallback, cast to InputStream and
 * ParseException.
 */
package com.parse;

import java.io.InputStream;

/*
 * v_2.java
 */
 public abstract class v_2 {

    public static void a(GetDataStreamCallback callback, Object data, Throwable exception) {
        callback.done((InputStream) data, (ParseException) exception);
    }
 }
