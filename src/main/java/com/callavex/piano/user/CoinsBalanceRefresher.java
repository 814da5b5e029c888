/*
 * Reacts to an earlier balance operation by fetching the balance table again, passing true as the
 * second argument. On success the fetch goes through BroadcastCoinsCallback so receivers hear of
 * the new coins; otherwise the caller's callback gets the fetch result directly.
 */
package com.callavex.piano.user;

import android.content.Context;

public final class CoinsBalanceRefresher  implements BalanceTableWrapper.Callback {
  public final BalanceTableWrapper balanceTable;
  public final BalanceTableWrapper.Callback callback;
  public final Context context;

  public CoinsBalanceRefresher(BalanceTableWrapper table, Context context, BalanceTableWrapper.Callback callback) {
    this.balanceTable = table;
    this.context = context;
    this.callback = callback;
  }
  @Override
  public void done(boolean success, Exception e) {

    if (success) {
      balanceTable.fetchData(new BroadcastCoinsCallback(this), true);
    } else {
      balanceTable.fetchData(callback, true);
    }
  }
}
