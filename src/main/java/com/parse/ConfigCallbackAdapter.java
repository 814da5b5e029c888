/*
 * Forwards a raw result and error to a ConfigCallback, casting each to its expected type.
 */
package com.parse;

public abstract class ConfigCallbackAdapter {
  public static void invokeConfigDone(ConfigCallback configCallback, Object value, Throwable error) {
    configCallback.done((ParseConfig) value, (ParseException) error);
  }
}
