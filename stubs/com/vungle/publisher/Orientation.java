// Stand-in for the Vungle SDK (not served by the registry): how a video may be oriented.
package com.vungle.publisher;

public enum Orientation {
    autoRotate,
    matchVideo
}
