/*
 * Comparator with two modes: selector 0 orders Lock objects via LockSet.a, and any other value
 * orders File objects via ParseKeyValueCache.a, so the elements compared must match the chosen
 * mode.
 */
package com.parse;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;

/*
 * z_2.java
 */
public final class z_2 implements Comparator {
  // Selects which comparison compare() uses.
  public final int a;

  public z_2(int selector) {
    this.a = selector;
  }

  @Override
  public int compare(Object first, Object second) {
    switch(a) {
        case 0:
            return LockSet.a((Lock) first, (Lock) second);
        default:
            return ParseKeyValueCache.a((File) first, (File) second);
    }
  }
}
