/*
 * Callback reporting whether an asynchronous job finished successfully.
 */
package com.callavex.piano.utils.tasks;

public interface OnCompleteListener {
    void onCompleted(boolean result);
}
