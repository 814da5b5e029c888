/*
 * Drawer row that shows the fixed rate-us layout instead of the base title and icon, and runs an
 * action on click. create returns a DrawerItemRateUsAction. The row ignores selection.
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
 * Drawer item with the rate-us layout that executes an action on click.
 */
public abstract class DrawerItemRateUs  extends DrawerItemClickable {

	/**
	 * Loaded once, when the class is initialized, from the application's assets. The application
	 * instance must therefore already exist by then.
	 */
	private static final Typeface DRAWER_ITEM_FONT_REGULAR = Typeface.createFromAsset( GalmefenApplication.getInstance().getAssets(), "Roboto-Regular.ttf");

	public static DrawerItemRateUs create(ShareItem.Action action) {
		return new DrawerItemRateUsAction(action);
	}

	@Override
	public abstract void execute();	
	
	@Override
	public View getView(LayoutInflater inflater) {
		// Inflates a new row on every call; its text comes from the layout, not from getTitle.
		View convertView = inflater.inflate(R.layout.drawer_item_rate_us, null);
		((TextView)convertView.findViewById(R.id.title_rate_us)).setTypeface(DRAWER_ITEM_FONT_REGULAR);
		return convertView;
	}

	@Override
	public void setSelected(boolean setSelected) {
	}
	
	public DrawerItemRateUs() {
		super(0);
	}
}
