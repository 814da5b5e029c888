/*
 * Finishes a balance merge once the current balance has been fetched. On success it may move coins
 * from the merged balance, clears the stored merge user id and reports success; on failure it
 * passes the error on.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenSettings;

public final class BalanceMergeCallback implements BalanceTableWrapper.Callback {

  public final GalmefenUser.MergeBalanceCallback callback;

  public final BalanceTableWrapper currentBalance;
  public final BalanceTableWrapper mergedBalance;
  public BalanceMergeCallback(BalanceTableWrapper current, BalanceTableWrapper merged, GalmefenUser.MergeBalanceCallback cb) {
    currentBalance = current;
    mergedBalance = merged;
    callback = cb;
  }
  @Override
  public void done(boolean success, Exception e) {
    if (success) {
      // Coins move only into an empty balance: current 0 and merged 50 gives 50, while current 10
      // stays 10.
      if (currentBalance.getCoinsBalance() == 0) {
        currentBalance.addCoins(mergedBalance.getCoinsBalance());
        currentBalance.save();
      }
      GalmefenSettings.getInstance().setUserIdForMergeBalance("");
      callback.done(true, null);
    } else {
      callback.done(false, e);
    }
  }
}
