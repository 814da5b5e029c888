// Stand-in for the Fyber SDK (not served by the registry): the kind of ad a request was for.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
