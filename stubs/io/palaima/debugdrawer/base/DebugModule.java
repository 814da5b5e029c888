// Stand-in for the DebugDrawer library (not served by the registry): a module the drawer holds.
package io.palaima.debugdrawer.base;

public interface DebugModule {
}
