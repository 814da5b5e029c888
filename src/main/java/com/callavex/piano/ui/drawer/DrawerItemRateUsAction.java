/*
 * Rate-us entry that runs its stored action on click, or does nothing when that action is null.
 */
package com.callavex.piano.ui.drawer;

import com.callavex.piano.wrappers.ShareItem;

public final class DrawerItemRateUsAction extends DrawerItemRateUs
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

	public DrawerItemRateUsAction(final ShareItem.Action action)
	{
		super();
		this.action = action;
	}

}
