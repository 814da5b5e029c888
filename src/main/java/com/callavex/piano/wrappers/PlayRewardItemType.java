/*
 * Reward kinds that PlayRewardItem picks from words in a reward's name.
 */
package com.callavex.piano.wrappers;

public enum PlayRewardItemType {
    DURATION,
    HITRATE,
    TIMING
}
