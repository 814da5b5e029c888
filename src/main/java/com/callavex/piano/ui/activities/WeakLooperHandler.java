/*
 * Creates a WeakHandler bound to the given Looper, adding no behavior of its own.
 */
package com.callavex.piano.ui.activities;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;

public final class WeakLooperHandler extends WeakHandler {
    public WeakLooperHandler(Looper looper) {
        super(looper);
    }
}
