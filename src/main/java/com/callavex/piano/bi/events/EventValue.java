package com.callavex.piano.bi.events;

/**
 * Base class for a wrapped event value.
 */
public abstract class EventValue {
    /**
     * The wrapped value may be any object, including null.
     */
    private Object val;


    public EventValue(Object val) {
        this.val = val;

    }

    public Object val(){
        return val;
    }

}
