// Stand-in for the DebugDrawer library (not served by the registry): an entry of the ActionsModule.
package io.palaima.debugdrawer.actions;

public interface Action {
}
