/*
 * Relays connectivity-change broadcasts to the static handler of one of two eventually-queue
 * kinds, chosen by the mode given at construction; the stored queue is cast to that kind each time
 * a notification arrives.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

public final class ConnectivityQueueListener implements ConnectivityNotifier.ConnectivityListener {
  // 0 for a ParseCommandCache, otherwise a ParsePinningEventuallyQueue.
  public final int mode;
  public final ParseEventuallyQueue workQueue;

  public ConnectivityQueueListener(ParseEventuallyQueue workQueue, int mode) {
    this.mode = mode;
    this.workQueue = workQueue;
  }

  @Override
  public final void networkConnectivityStatusChanged(Context context, Intent intent) {
    // A queue whose runtime type does not match the mode fails here with a ClassCastException,
    // when a notification arrives rather than at construction.
    switch(this.mode) {
      default:
        ParsePinningEventuallyQueue.onConnectivityChanged((ParsePinningEventuallyQueue)this.workQueue, context, intent);
        break;
      case 0:
        ParseCommandCache.onConnectivityChanged((ParseCommandCache)this.workQueue, context, intent);
        break;
    }
  }
}
