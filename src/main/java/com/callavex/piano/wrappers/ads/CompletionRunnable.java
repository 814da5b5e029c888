/*
 * Holds the result of one rewarded ad, a completed flag and an amount, so that whichever thread
 * runs it can pass the result to the wrapper's listener.
 */
package com.callavex.piano.wrappers.ads;

public final class CompletionRunnable implements Runnable {

   public final boolean completed;
   public final int amount;
   public final VungleWrapper wrapper;


   public CompletionRunnable (final VungleWrapper wrapper, boolean completed, int amount) {
      this.wrapper= wrapper;
      this.completed = completed;
      this.amount = amount;
   }

   @Override
   public final void run() {
      AdProvider.OnAdCompletedListener listener;
      // The listener is read when this runs, not when it is built, so a listener cleared in the
      // meantime is skipped.
      if (null != (listener= wrapper.onAdCompletedListener)) {
         listener.onAdCompleted(this.completed, this.amount);
      }
   }
}
