/*
 * Hands a generic result and error to a LocationCallback, cast to ParseGeoPoint and
 * ParseException.
 */
package com.parse;

/*
 * x_2.java
 */
 public abstract class x_2 {

    public static void a(LocationCallback callback, Object geoPoint, Throwable exception) {
        callback.done((ParseGeoPoint) geoPoint, (ParseException) exception);
    }
 }
