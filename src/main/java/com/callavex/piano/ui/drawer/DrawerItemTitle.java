/*
 * A drawer heading that cannot be clicked: it holds a title string and inflates the drawer title
 * layout with that text, set in a medium Roboto face. It reports itself as disabled and ignores
 * taps.
 */
package com.callavex.piano.ui.drawer;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;

public class DrawerItemTitle extends DrawerItemClickable {

	/**
	 * creates a title from the given title string
	 */
	public static DrawerItemClickable create(String title) {
		return createTitle(title);
	}

	public DrawerItemTitle(String title) {
		super(0);
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void execute() {
		// A title does nothing when tapped.
	}

	@Override
	public View getView(LayoutInflater inflater)
	{
		View ret = inflater.inflate(R.layout.drawer_item_title, null);
		
		TextView title = (TextView) ret.findViewById(R.id.title);
		title.setText(getTitle());
		// The typeface is loaded from the application's assets again on every getView call. It is
		// not cached.
		Typeface tf = Typeface.createFromAsset(GalmefenApplication.getInstance().getAssets(),"Roboto-Medium.ttf");
		title.setTypeface(tf);		

		return ret;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Both static factories end here. create() forwards to this method, so either one returns a
	 * new heading.
	 */
	public static DrawerItemTitle createTitle(String title) {
		return new DrawerItemTitle(title);
	}

	
}
