/*
 * Upgrade entry that runs its stored action on click, or does nothing when that action is null.
 */
package com.callavex.piano.ui.drawer;

import com.callavex.piano.wrappers.ShareItem;

public final class DrawerItemVipAction extends DrawerItemVip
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

	public DrawerItemVipAction(final ShareItem.Action action)
	{
		super();
		this.action = action;
	}

}
