package com.callavex.piano.wrappers.ads;

import com.callavex.piano.GalmefenException;

public interface CoinsEarnedCallback {
    /**
     * Receives the earned coin count together with a GalmefenException.
     */
    void coinsEarned(int earnedCoins, GalmefenException exception);
}
