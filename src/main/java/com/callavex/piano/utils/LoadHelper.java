/*
 * Base class for loading lists one page at a time. Subclasses implement load() to return the next
 * page and advance lastIndex and loadCompleted. loadNext starts a background task only when no
 * load is running and the end has not been reached. The item list is created here and passed to
 * the adapter, whose loading indicator follows startLoading and stopLoading.
 */
package com.callavex.piano.utils;

import android.os.AsyncTask;

import com.callavex.piano.ui.adapters.BaseSongAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadHelper<T> {
  protected final List<T> mItems;
  protected int lastIndex = 0;
  protected int pageSize;
  /**
   * Changes only through startLoading and stopLoading, so the guard in loadNext depends on those
   * being called around each load.
   */
  private boolean mLoading = false;
  private boolean mCanceled = false;
  protected boolean loadCompleted;
  protected BaseSongAdapter<T> mSongAdapter;

  public LoadHelper(final BaseSongAdapter<T> songAdapter) {
    mSongAdapter = songAdapter;
    mItems = new ArrayList<>();
    if (mSongAdapter != null) {
      // The adapter receives this same list instance, so later changes to mItems are what the
      // adapter is given.
      mSongAdapter.setSongEntry(mItems);
    }
  }

  /*
   * Loads the next page in a background task.
   */
  private void loadInBackground() {
    new LoadListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public abstract List<T> load();

  public boolean isCancelled() {
    return mCanceled;
  }

  public boolean isLoadCompleted() {
    return loadCompleted;
  }

  public boolean isLoading() {
    return mLoading;
  }

  public void loadNext() {
    if (!isLoading() && !isLoadCompleted()) {
      loadInBackground();
    }
  }

  public void reset() {
    // Clears the paging state and the items but leaves the loading and cancelled flags as they
    // are.
    loadCompleted = false;
    lastIndex = 0;
    mItems.clear();
    if (mSongAdapter != null) {
      mSongAdapter.notifyDataSetChanged();
    }
  }

  public void startLoading() {
    mLoading = true;
    if (mSongAdapter != null) {
      mSongAdapter.setLoading(true);
    }
  }

  public void stopLoading() {
    mLoading = false;
    if (mSongAdapter != null) {
      mSongAdapter.setLoading(false);
    }
  }
}
