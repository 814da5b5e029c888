/*
 * Builds a libGDX reflection pool whose free list is already filled, by obtaining the requested
 * number of new instances and freeing them all during construction. The base constructor only
 * sizes the storage. Without a max the pool is unbounded, and the one-argument form fills 16.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.utils.ReflectionPool;

import java.util.ArrayList;

/**
 * Allows to create a ReflectionPool not from scratch, but with a predefined capacity
 *
 */
public class PredefinedCapacityPool<T> extends ReflectionPool<T> {

    private ArrayList<T> initialCapacityList = new ArrayList<T>();
    private final Class<T> type;

    public PredefinedCapacityPool(Class<T> type, int initialCapacity) {
        this(type, initialCapacity, Integer.MAX_VALUE);
    }

    public PredefinedCapacityPool(Class<T> type, int initialCapacity, int max) {
        super(type, initialCapacity, max);
        this.type = type;
        ensureCapacity(initialCapacity);
    }

    private void ensureCapacity(int capacity) {
        // All instances are obtained before any is freed, so each obtain creates a distinct
        // instance instead of reusing one just freed.
        for (int i = 0; i < capacity; i++) {
            initialCapacityList.add(obtain());
        }
        for (int i = 0; i < capacity; i++) {
            free(initialCapacityList.get(i));
        }
        initialCapacityList.clear();
    }

    public PredefinedCapacityPool(Class<T> type) {
        this(type, 16);
    }
}
