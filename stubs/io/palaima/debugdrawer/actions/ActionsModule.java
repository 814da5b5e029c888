// Stand-in for the DebugDrawer library (not served by the registry): the module holding the debug actions.
package io.palaima.debugdrawer.actions;

import io.palaima.debugdrawer.base.DebugModule;

import java.util.Arrays;
import java.util.List;

public class ActionsModule implements DebugModule {

    private final List<Action> actions;

    public ActionsModule(Action... actions) {
        this.actions = Arrays.asList(actions);
    }

    public List<Action> getActions() {
        return actions;
    }
}
