package com.callavex.piano.core;

public final class R {
    private R() {
    }
}
