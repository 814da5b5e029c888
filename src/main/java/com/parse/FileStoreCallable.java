/*
 * Lets a FileObjectStore operation run as a Callable: loadFromDisk when mode is 0, and
 * removeFromDisk for any other mode, such as 1.
 */
package com.parse;

import java.util.concurrent.Callable;

public final class FileStoreCallable implements Callable {
  // Selects which store operation runs.
  public final int mode;
  public final FileObjectStore store;

  public FileStoreCallable(FileObjectStore store, int mode) {
    this.mode = mode;
    this.store = store;
  }

  @Override
  public final Object call() {
    switch (this.mode) {
      default:
        return FileObjectStore.removeFromDisk(this.store);
      case 0:
        return FileObjectStore.loadFromDisk(this.store);
    }
  }
}
