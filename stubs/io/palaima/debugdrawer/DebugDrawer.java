// Stand-in for the DebugDrawer library (not served by the registry): a debug tool kept as a plain holder of its modules with an
// open/closed state; it shows no UI.
package io.palaima.debugdrawer;

import android.app.Activity;

import io.palaima.debugdrawer.base.DebugModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DebugDrawer {

    private final List<DebugModule> modules;
    private boolean open;
    private int lockMode;

    private DebugDrawer(Builder builder) {
        modules = Collections.unmodifiableList(Arrays.asList(builder.modules));
    }

    public List<DebugModule> getModules() {
        return modules;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    /** Opens unless locked closed (lock mode 1, as in DrawerLayout). */
    public void openDrawer() {
        open = lockMode != 1;
    }

    public void closeDrawer() {
        open = false;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == 1) open = false;
    }

    public static class Builder {

        private DebugModule[] modules = new DebugModule[0];

        public Builder(Activity activity) {
        }

        public Builder modules(DebugModule... modules) {
            this.modules = modules;
            return this;
        }

        public DebugDrawer build() {
            return new DebugDrawer(this);
        }
    }
}
