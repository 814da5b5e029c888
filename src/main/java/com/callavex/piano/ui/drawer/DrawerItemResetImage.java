/*
 * Visitor that clears the cached photo of header items and leaves every other kind of item
 * unchanged.
 */
package com.callavex.piano.ui.drawer;

import com.callavex.piano.utils.GalmefenLog;

public class DrawerItemResetImage {

	public void visit(DrawerItem drawerItem) {
	}

	public void visit(DrawerItemClickable drawerItem) {
	}
	
	/**
	 * Selected because DrawerItemHeader.accept passes itself with the static type
	 * DrawerItemHeader. Failures are logged and not rethrown.
	 */
	public void visit(DrawerItemHeader drawerItem) {
		try {
			drawerItem.setImage(null);
		} catch (Throwable t) {
			GalmefenLog.error("DrawerItemVisitor", t.getMessage());
		}
	}
}
