package com.callavex.piano;

import java.util.Random;

/**
 * Small numeric helpers for the player animations.
 */
public class MathHelper {

    private static final Random random = new Random();

    /**
     * A random whole number from min to max, both ends included; for example randInt(1, 3) gives
     * 1, 2 or 3.
     */
    public static int randInt(int min, int max) {
        // Adding 1 takes in max itself; with max equal to min this always gives min, and with max
        // below min nextInt throws.
        return min + random.nextInt(max - min + 1);
    }
}
