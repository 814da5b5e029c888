/*
 * Supplies the do-nothing action that ShareItem.Action.None holds.
 */
package com.callavex.piano.wrappers;

public final class NoOpShareAction implements ShareItem.Action {
    @Override
    public final void execute() {
    }
}
