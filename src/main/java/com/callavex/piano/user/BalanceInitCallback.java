/*
 * Reports the outcome of balance table initialization to the callback held by a
 * UserSavedInitializer. Subscription expiration dates are refreshed first whenever initialization
 * succeeded. A success that still carries an exception is reported as success with that exception
 * wrapped, and a throw during the refresh becomes a failure.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.utils.GalmefenLog;

public final class BalanceInitCallback implements BalanceTableWrapper.Callback {

  public final UserSavedInitializer initializer;

  public BalanceInitCallback(UserSavedInitializer userSavedInitializer) {
    this.initializer = userSavedInitializer;
  }

  @Override
  public void done(boolean success, Exception e) {
    GalmefenLog.info(GalmefenUser.getTag(), "initBalanceTable, success " + success + " " + e);

    if (success) {
      try {
        SubscriptionsHelper.updateExpirationDates();

        // Success can arrive together with a non-null exception; the caller still receives success
        // true, plus the wrapped exception.
        if(null != e){
          initializer.callback.done(success, new GalmefenException(e));
          return;
        }

        initializer.callback.done(success, null);
        return;
      } catch (Exception e1) {
        GalmefenLog.error(GalmefenUser.getTag(), e1.getMessage());
        SubscriptionsHelper.updateExpirationDates();
        initializer.callback.done(false, new GalmefenException(e1));
        return;
      }
    }
    // e may be null here, so the GalmefenException may carry no cause.
    GalmefenLog.warning(GalmefenUser.getTag(), "userSavedCallback failed, " + (e != null ? e.getMessage() : "null error message"));
    initializer.callback.done(false, new GalmefenException(e));
  }
}
