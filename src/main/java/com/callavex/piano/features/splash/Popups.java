/*
 * Lists the available popups, each tied to the class that draws it.
 */
package com.callavex.piano.features.splash;

public enum Popups {
    ENCOURAGE_VIP(BestForTheBestScreen.class);

    private Class theClass;

    Popups(Class theClass) {
        this.theClass = theClass;
    }

    public Class getTheClass() {
        return this.theClass;
    }
}
