// Stand-in for the DebugDrawer library (not served by the registry): a named debug switch that tells its listener when it changes.
package io.palaima.debugdrawer.actions;

public class SwitchAction implements Action {

    public interface Listener {
        void onCheckedChanged(boolean value);
    }

    private final String name;
    private final Listener listener;
    private boolean checked;

    public SwitchAction(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        if (listener != null) listener.onCheckedChanged(checked);
    }
}
