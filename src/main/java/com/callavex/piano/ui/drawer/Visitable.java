/*
 * Lets an item dispatch itself to the matching DrawerItemResetImage overload.
 */
package com.callavex.piano.ui.drawer;

public interface Visitable {
	void accept(DrawerItemResetImage drawerItemResetImage);
}
