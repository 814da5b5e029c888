// Stand-in for the Parse SDK ParseCallback2 (the SDK is not served by any registry).
package com.parse;

public interface ParseCallback2<T1, T2 extends Throwable> {
    void done(T1 t1, T2 t2);
}
