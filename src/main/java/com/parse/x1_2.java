/*
 * Filename filter that defers each accept decision to ParseKeyValueCache.b, passing the directory,
 * the stored key and the candidate name.
 */
package com.parse;

import java.io.File;
import java.io.FilenameFilter;

/*
 * x1_2.java
 */
public final class x1_2 implements FilenameFilter {
  public final String a;

  public x1_2(String key) { this.a = key; }

  @Override
  public boolean accept(File dir, String filename) {
    return ParseKeyValueCache.b(dir, a, filename);
  }
}
