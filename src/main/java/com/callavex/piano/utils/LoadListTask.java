/*
 * Runs a LoadHelper's load off the main thread and appends the results to the helper's item list,
 * marking loading started before and stopped after.
 */
package com.callavex.piano.utils;

import android.os.AsyncTask;

import java.util.List;

public final class LoadListTask extends AsyncTask<Void, Void, List<?>> {

  public final LoadHelper helper;

  public LoadListTask(LoadHelper helper) {
    this.helper = helper;
  }

  @Override
  public final List<?> doInBackground(Void... nothing) {
    if (!helper.isCancelled()) {
      List<?> results = helper.load();
      // Cancellation is checked again after load, so results fetched after a cancel are discarded
      // as null.
      if (!helper.isCancelled()) {
        return results;
      }

    }
    return null;
  }

  @Override
  public final void onPostExecute(List<?> results) {
    // A cancelled helper gets neither new items nor a stopLoading call.
    if (!helper.isCancelled()) {
      if (null != results) {
        List mItems = helper.mItems;
        if (null != mItems) {
          mItems.addAll(results);
        }
      }
      helper.stopLoading();
    }
  }

  @Override
  public final void onPreExecute() {
    // no super call
    helper.startLoading();
  }

}
