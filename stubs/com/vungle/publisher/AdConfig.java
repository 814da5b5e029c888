// Stand-in for the Vungle SDK (not served by the registry): per-play options.
package com.vungle.publisher;

public class AdConfig {

    private Orientation orientation = Orientation.matchVideo;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
