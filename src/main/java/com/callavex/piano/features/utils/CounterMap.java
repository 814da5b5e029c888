/*
 * Keeps one counter per key and creates and stores it on first lookup, so add and clear always
 * reach a counter. Subclasses decide what plus and minus do to it.
 */
package com.callavex.piano.features.utils;

import java.util.HashMap;

public abstract class CounterMap<KEY, COUNTER> extends HashMap<KEY, COUNTER> {

    public abstract void plus(COUNTER counter);

    public abstract void minus(COUNTER counter);

    public abstract COUNTER createNew(KEY key);

    public void add(KEY key){
        plus(get(key));
    }

    public void clear(KEY key){
        minus(get(key));
    }

    /**
     * Even a plain lookup inserts a new counter, so reading an unknown key changes the map's size
     * and its containsKey result.
     */
    @Override
    public COUNTER get(Object key) {
        COUNTER counter = super.get(key);
        if(counter == null){
            counter = createNew((KEY) key);
            put((KEY)key, counter);
        }
        return counter;
    }
}
