/*
 * Drawer header that shows the signed-in user's name, photo and VIP badge, or a sign-in prompt for
 * an anonymous user. It passes title id 0, so the inherited getTitle returns null. The text given
 * to create is stored through setTitle. When no photo is cached, getView starts an asynchronous
 * thumbnail load, and HeaderThumbnailCallback stores the result in this item through setImage, so
 * later calls to getView reuse it. Both resetImage and DrawerItemResetImage clear that cached
 * photo, which makes the next getView load it again.
 */
package com.callavex.piano.ui.drawer;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.tasks.LoadThumbnailTask;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.parse.ParseHelper;

/**
 * This is a drawer item which has a picture and executes an action on click.
 * 
 *
 */
public abstract class DrawerItemHeader extends DrawerItemClickable {

	public static DrawerItemHeader create(ShareItem.Action action, String title) {
		DrawerItemHeader result = new DrawerItemHeaderAction(action);
		result.setTitle(title);
		return result;
	}
	
	public DrawerItemHeader() {
		super(0);
	}
	
	@Override
	public abstract void execute();
	
	@Override
	public void accept(DrawerItemResetImage drawerItemResetImage) {
		drawerItemResetImage.visit(this);
	}

	@Override
	public View getView(LayoutInflater inflater) {
		View convertView = inflater.inflate(R.layout.drawer_item_header, null);
		// Stays empty for an anonymous user, which hides the name label further down.
		String user = "";
		if (GalmefenUser.isLoggedAnonymous()) {
			convertView.findViewById(R.id.sign_in_holder).setVisibility(View.VISIBLE);
		} else {
			user = GalmefenUser.getCurrentUser().getString("fullName");
			ImageView userImage = (ImageView) convertView.findViewById(R.id.user_image);
			// A cached drawable is reused directly; otherwise a load is started, and its result
			// reaches this item only through the callback.
			if (getImage() == null) {
				LoadThumbnailTask takenTask = new LoadThumbnailTask((ImageView) convertView.findViewById(R.id.user_image));
				takenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ParseHelper.getUserThumbnailUrl());
				takenTask.setLoadThumbnailCallback(new HeaderThumbnailCallback(this));
			} else {
				userImage.setImageDrawable(getImage());
			}
			// INVISIBLE hides the prompt but keeps its layout space, unlike GONE.
			convertView.findViewById(R.id.sign_in_holder).setVisibility(View.INVISIBLE);
		}
		View vipBadge = convertView.findViewById(R.id.vip_badge);
		if (SubscriptionsHelperBase.hasSubscription()) {
			vipBadge.setVisibility(View.VISIBLE);
		} else {
			vipBadge.setVisibility(View.INVISIBLE);
		}
		
		TextView name = (TextView) convertView.findViewById(R.id.title);
		name.setText(user);
		// The label is shown only for a non-empty name, which covers both the anonymous case and a
		// user with an empty fullName.
		if (!Strings.isNullOrEmpty(user)) {
			name.setVisibility(View.VISIBLE);
		} else {
			name.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Selection has no effect on the header.
	 */
	@Override
	public void setSelected(boolean setSelected) {
	}
	
	/**
	 * Drops the cached photo so the next getView starts a new thumbnail load. Unlike the base
	 * class, it does not refresh the title text.
	 */
	@Override
	public void resetImage() {
		imageBitmap = null;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
