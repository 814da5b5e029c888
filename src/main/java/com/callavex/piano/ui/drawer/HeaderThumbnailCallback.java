/*
 * Receives the result of the header's thumbnail load and caches it as a drawable in the header
 * item, for later calls to getView.
 */
package com.callavex.piano.ui.drawer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;

public final class HeaderThumbnailCallback implements LoadThumbnailTask.LoadThumbnailCallback
{

	public final DrawerItemHeader header;

	@Override
	public final void onLoadCompleted(final Bitmap bitmap)
	{
		// A null bitmap stores the default user icon instead. The cache is then non-null, so later
		// calls to getView do not start another load.
		if (bitmap != null)
		{
			header.setImage(new BitmapDrawable(GalmefenApplication.getInstance().getResources(), bitmap));
		}
		else
		{
			header.setImage(GalmefenApplication.getInstance().getResources()
					.getDrawable(R.drawable.ic_user_drawer));
		}
	}

	public HeaderThumbnailCallback(final DrawerItemHeader header)
	{
		super();
		this.header = header;
	}

}
