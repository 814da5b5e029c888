/*
 * Lists the contexts a song can come from, each with a display label that toString returns, while
 * name() still gives the constant name.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

public enum ContextName {
    FRIEND("Friend"),
    RECENTS("Recents"),
    RELATED("Related"),
    SONGBOOK("Songbook"),
    RECORDINGS("Recordings"),
    SHARED_SONG("Shared song"),
    SEARCH_QUERY("Search query"),
    NOTIFICATION("Notification");

    private String name;
    ContextName(String name) {
        this.name = name;
    }
    public String toString(){
        return name;
    }
}
