// Stand-in for the DebugDrawer library (not served by the registry): the network module, kept as a plain module with no UI.
package io.palaima.debugdrawer.commons;

import android.content.Context;

import io.palaima.debugdrawer.base.DebugModule;

public class NetworkModule implements DebugModule {

    public NetworkModule(Context context) {
    }
}
