/*
 * Drawer row that shows the fixed upgrade-to-VIP layout instead of the base title and icon, and
 * runs an action on click. create returns a DrawerItemVipAction. The row ignores selection.
 */
package com.callavex.piano.ui.drawer;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.ShareItem;

/**
 * Drawer item with the upgrade-to-VIP layout that executes an action on click.
 */
public abstract class DrawerItemVip  extends DrawerItemClickable {

	/**
	 * Loaded once, when the class is initialized, from the application's assets. The application
	 * instance must therefore already exist by then.
	 */
	private static final Typeface DRAWER_ITEM_FONT_REGULAR = Typeface.createFromAsset( GalmefenApplication.getInstance().getAssets(), "Roboto-Regular.ttf");

	public static DrawerItemVip create(ShareItem.Action action) {
		return new DrawerItemVipAction(action);
	}

	@Override
	public abstract void execute();
	
	@Override
	public View getView(LayoutInflater inflater) {
		// Inflates a new row on every call; its text comes from the layout, not from getTitle.
		View convertView = inflater.inflate(R.layout.drawer_item_vip, null);
		((TextView)convertView.findViewById(R.id.title_upgrade_to_vip)).setTypeface(DRAWER_ITEM_FONT_REGULAR);
		return convertView;
	}

	@Override
	public void setSelected(boolean setSelected) {
	}
	
	public DrawerItemVip() {
		super(0);
	}
}
