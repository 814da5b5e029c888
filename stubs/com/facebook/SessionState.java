// Stand-in for the legacy Facebook SDK (not served by the registry): the states of a Session.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED
}
