/*
 * After a balance fetch, broadcasts "updateCoinsIntentAction" through the refresher's context if
 * the fetch succeeded, then forwards the result to the refresher's callback either way.
 */
package com.callavex.piano.user;

import android.content.Intent;

public final class BroadcastCoinsCallback implements BalanceTableWrapper.Callback {
  public final CoinsBalanceRefresher refresher;

  public BroadcastCoinsCallback(CoinsBalanceRefresher refresher) {
    this.refresher = refresher;

  }
  @Override
  public void done(boolean success, Exception e) {
    if (success) {
      Intent updateCoinsIntent = new Intent("updateCoinsIntentAction");
      refresher.context.sendBroadcast(updateCoinsIntent);
    }
    refresher.callback.done(success, e);
  }

}
