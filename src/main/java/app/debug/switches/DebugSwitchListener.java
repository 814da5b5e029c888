/*
 * Forwards a switch's checked change to the DebugSwitchAction: its optional listener is called
 * first, then the action's checked state is set.
 */
package app.debug.switches;

import android.widget.CompoundButton;

import com.callavex.piano.features.DebugSwitchAction;

public final class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSwitchAction action;

    public DebugSwitchListener(DebugSwitchAction debugSwitchAction) {
        this.action = debugSwitchAction;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        DebugSwitchAction debugSwitchAction = this.action;
        if (DebugSwitchAction.getListener(debugSwitchAction) != null) {
            DebugSwitchAction.getListener(debugSwitchAction).onCheckedChanged(checked);
        }
        // This runs after the listener returns and also when no listener is set, so the stored
        // state always follows the switch.
        DebugSwitchAction.setChecked(debugSwitchAction, checked);
    }
}
