package com.callavex.piano.bi.events;

/**
 * Base class for a wrapped event value.
 */
public abstract class EventValue<T> {
    /**
     * The wrapped value may be any object, including null.
     */
    private T val;


    public EventValue(T val) {
        this.val = val;

    }

    public T val(){
        return val;
    }

}
