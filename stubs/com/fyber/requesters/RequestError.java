// Stand-in for the Fyber SDK (not served by the registry): why a request could not be made.
package com.fyber.requesters;

public enum RequestError {
    SDK_NOT_STARTED,
    CONNECTION_ERROR
}
