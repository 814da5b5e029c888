/*
 * Base drawer row with an icon and a localized title; both static create methods return a
 * DrawerItemClickableAction. The icon is resolved on demand, and a drawable set directly takes
 * priority over a resource id. The title is looked up again on every call in the current UI
 * language, through a context built for that locale. getView inflates a new row and keeps its
 * title TextView so that resetImage can later re-read the title into it.
 */
package com.callavex.piano.ui.drawer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.ShareItem;

import java.util.Locale;

/**
 * This is a drawer item which has a picture and executes an action on click.
 * 
 *
 */
public abstract class DrawerItemClickable  implements DrawerItem {

	/**
	 * Created once per instance: the bold face marks the selected row, and the normal face is used
	 * for all other rows.
	 */
	private final Typeface tfBold;
	private final Typeface tfNormal;
	/**
	 * Title view of the row inflated most recently; it stays null until getView runs.
	 */
	private TextView tv;
	protected int imageResourceId;
	protected Drawable imageBitmap;
	protected int titleId;
	protected String title;
	private boolean selected;

	public DrawerItemClickable(int titleId) {
		this.titleId = titleId;
		tfNormal = Typeface.create("sans-serif", Typeface.NORMAL);
		tfBold = Typeface.create("sans-serif", Typeface.BOLD);
	}

	/**
	 * A resourceId of 0 leaves the item without an icon, because getImage then returns null.
	 */
	public static DrawerItemClickable create(int titleId, int resourceId, ShareItem.Action action) {
		DrawerItemClickable retVal = create(titleId, action);
		retVal.setImage(resourceId);
		return retVal;
	}
	
	@Override
	public abstract void execute();	

	public static DrawerItemClickable create(int titleId, ShareItem.Action action) {
		return new DrawerItemClickableAction(titleId, action);
	}

	@Override
	public void accept(DrawerItemResetImage drawerItemResetImage) {
		drawerItemResetImage.visit(this);
	}

	/**
	 * If both a drawable and a resource id are set, the drawable wins. With no drawable and an id
	 * of 0, the result is null. A resource id is loaded from resources again on every call.
	 */
	@Override
	public Drawable getImage() {
		if (imageBitmap != null) {
			return imageBitmap;
		}
		if (imageResourceId != 0) {
			return GalmefenApplication.getInstance().getResources().getDrawable(imageResourceId);
		}
		return null;
	}
	
	public String getLocalizedResourcesString(Locale locale, int id) {
		Context applicationContext = GalmefenApplication.getInstance().getApplicationContext();
		
		// Works on a copy so the application's own configuration is left as it is. The derived
		// context then resolves the string for the requested locale alone.
		Configuration config = new Configuration(applicationContext.getResources().getConfiguration());
		config.setLocale(locale);
		Context countryContext = applicationContext.createConfigurationContext(config);
		return countryContext.getText(id).toString();
	}
	
	@Override
	public String getTitle() {
		// Items built with a title id of 0 have no resource title, so this returns null for them.
		if (getTitleId() == 0) {
			return null;
		}
		Locale locale = new Locale(GalmefenSettings.getInstance().getCurrentUiLanguage());
		return getLocalizedResourcesString(locale, getTitleId());
	}

	public int getTitleId() {
		return titleId;
	}

	@Override
	public View getView(LayoutInflater inflater) {
		// Inflates with a null parent and returns a new view on each call, so no views are
		// recycled.
		View convertView = inflater.inflate(R.layout.drawer_item, null);
		tv = (TextView) convertView.findViewById(R.id.title);
		tv.setText(getTitle());
		// The selection state is applied only here, at inflation. setSelected does not touch a
		// view that already exists, so the row has to be inflated again before a change shows.
		if (selected) {
			tv.setTypeface(tfBold);
		}
		else {
			tv.setTypeface(tfNormal);
		}
		ImageView srcView = (ImageView) convertView.findViewById(R.id.icon);
		srcView.setImageDrawable(getImage());
		return convertView;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void resetImage() {
		// Refreshes only the title text of the last inflated row, in the current UI language.
		// Before getView has run, it does nothing.
		if (tv != null) {
			tv.setText(getTitle());
		}
	}

	public void setImage(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}
	
	@Override
	public void setSelected(boolean setSelected) {
		selected = setSelected;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public void setImage(Drawable bitmap) {
		this.imageBitmap = bitmap;
	}
}
