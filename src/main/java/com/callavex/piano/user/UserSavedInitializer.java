/*
 * Runs once the user is saved: it clears the global saved listener so later saves do not repeat
 * the work, then initializes the balance table with a BalanceInitCallback that reports to the
 * stored callback.
 */
package com.callavex.piano.user;

import android.content.Context;

import com.callavex.piano.utils.ResultCallback;

public final class UserSavedInitializer implements GalmefenUser.UserSavedListener {

  public final Context context;
  public final ResultCallback callback;
  
  public UserSavedInitializer(Context context, ResultCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void saved() {

    GalmefenUser.setUserSavedListener(null);

    BalanceHelper.initBalanceTable(context, new BalanceInitCallback(this));
  }
}
