/*
 * Handles the result of fetching the previous user's balance during a merge. On success it fetches
 * the current balance and hands off to the merge step. A missing old balance clears the stored
 * merge user id and reports success. Any other failure goes to the caller's callback.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenSettings;

public final class BalanceFetchCallback implements BalanceTableWrapper.Callback {
  public final BalanceTableWrapper currentBalance;
  public final BalanceMergeCallback mergeCallback;
  public final GalmefenUser.MergeBalanceCallback callback;

  public BalanceFetchCallback(BalanceTableWrapper current, BalanceMergeCallback callback,
                       final GalmefenUser.MergeBalanceCallback cb) {
    this.currentBalance = current;
    this.mergeCallback = callback;
    this.callback = cb;
  }

  @Override
  public void done(boolean success, Exception e) {
    if (success) {
      // The merge step reads the current coin count, so the current balance must be loaded first;
      // the fetch is chained here for that reason.
      currentBalance.fetchData(mergeCallback);

    } else if (null != e && e instanceof BalanceTableWrapper.BalanceNotFoundException) {

      // the old user has no balance object, nothing to merge
      GalmefenSettings.getInstance().setUserIdForMergeBalance("");

      callback.done(true, null);
    } else {
      callback.done(false, e);
    }
  }
}
