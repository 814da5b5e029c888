// Stand-in for the DebugDrawer library (not served by the registry): a named debug button whose click runs its listener.
package io.palaima.debugdrawer.actions;

public class ButtonAction implements Action {

    public interface Listener {
        void onClick();
    }

    private final String name;
    private final Listener listener;

    public ButtonAction(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void click() {
        if (listener != null) listener.onClick();
    }
}
