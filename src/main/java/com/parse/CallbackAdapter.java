/*
 * Adapts one result-and-error callback to either a CountCallback or a ParseCallback1, chosen by
 * mode, casting the result and error before forwarding them to a static helper.
 */
package com.parse;

/** @see CountCallback */
public final class CallbackAdapter implements ParseCallback2 {
  // 0 for a CountCallback, otherwise a ParseCallback1.
  public final int mode;
  public final Object comClass;

  public CallbackAdapter(Object comClass, int mode) {
    this.mode = mode;
    this.comClass = comClass;
  }

  @Override
  public final void done(Object result, Throwable error) {
    // Default is listed first but Java still takes it only when no case matches, so any mode but
    // 0, such as 1 or -1, goes to ParseCallback1.
    switch (this.mode) {
      default:
        ParseTaskUtils.invokeCallbackDone((ParseCallback1) this.comClass, (Void) result, (ParseException) error);
        break;
      case 0:
        ParseQuery.invokeCountDone((CountCallback) this.comClass, (Integer) result, (ParseException) error);
        break;
    }
  }
}
