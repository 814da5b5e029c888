/*
 * Broadcasts "updateCoinsIntentAction" through the application instance after a balance operation,
 * whether it succeeded or failed.
 */
package com.callavex.piano.user;

import android.content.Intent;

import com.callavex.piano.GalmefenApplication;

public final class CoinsUpdateBroadcaster implements BalanceTableWrapper.Callback {
  @Override
  public void done(boolean success, Exception e) {
    Intent updateCoinsIntent = new Intent("updateCoinsIntentAction");
    GalmefenApplication.getInstance().sendBroadcast(updateCoinsIntent);
  }
}
