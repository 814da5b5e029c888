/*
 * Contract for every drawer row. Each row is itself a ShareItem.Action and a Visitable, and it
 * supplies its icon, title, enabled state, selection flag and its own inflated view.
 */
package com.callavex.piano.ui.drawer;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.callavex.piano.wrappers.ShareItem;

/**
 * This is a drawer item interface.
 * 
 *
 */
public interface DrawerItem extends ShareItem.Action, Visitable{

	public Drawable getImage();
	public boolean isEnabled();
	public String getTitle();

	public void execute();

	void resetImage();
	void setSelected(boolean setSelected);

	public View getView(LayoutInflater inflater);
}
