/*
 * Concrete clickable row that forwards clicks to its stored action. With a null action, execute
 * does nothing and isEnabled returns false.
 */
package com.callavex.piano.ui.drawer;

import com.callavex.piano.wrappers.ShareItem;

public final class DrawerItemClickableAction extends DrawerItemClickable
{

	public final ShareItem.Action action;

	@Override
	public final void execute()
	{
		if (action != null)
		{
			action.execute();
		}
	}

	public DrawerItemClickableAction(final int titleId, final ShareItem.Action action)
	{
		super(titleId);
		this.action = action;
	}

	@Override
	public final boolean isEnabled()
	{
		return super.isEnabled() && action != null;
	}

}
