/*
 * Builds the navigation drawer's entries in display order: a header, five rows with an icon and a
 * title, a rate-us row and an upgrade row. Each entry's click action is looked up in the supplied
 * map under the string resource id that also labels it. A missing key gives a null action. A row
 * built with a null action does nothing when clicked, and a clickable row built with a null action
 * also reports itself disabled.
 */
package com.callavex.piano.ui.drawer;

import android.content.res.Resources;
import android.util.SparseArray;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerHelper {

	/**
	 * Keys of actionMap are string resource ids, and SparseArray.get returns null for any key that
	 * is absent.
	 */
	public static List<DrawerItem> getDrawerItems(SparseArray<ShareItem.Action> actionMap) {

		GalmefenApplication app = GalmefenApplication.getInstance();
		Resources res = app.getResources();

		// The header's text is resolved here, once, from the login_button string. The header's
		// action is looked up under that same id.
		DrawerItemHeader header = DrawerItemHeader.create(actionMap.get(R.string.login_button), res.getString(R.string.login_button));

		DrawerItemClickable m1 = DrawerItemClickable.create(R.string.drawer_item_songbook, R.drawable.drawer_songbook,
				actionMap.get(R.string.drawer_item_songbook));

		DrawerItemClickable m2 = DrawerItemClickable.create(R.string.drawer_item_my_songs, R.drawable.drawer_mysongs,
				actionMap.get(R.string.drawer_item_my_songs));

		DrawerItemClickable m3 = DrawerItemClickable.create(R.string.drawer_item_help, R.drawable.drawer_help,
				actionMap.get(R.string.drawer_item_help));

		DrawerItemClickable m4 = DrawerItemClickable.create(R.string.drawer_item_invite_friend, R.drawable.drawer_invite,
				actionMap.get(R.string.drawer_item_invite_friend));
		
		DrawerItemClickable m5 = DrawerItemClickable.create(R.string.drawer_item_settings, R.drawable.drawer_settings,
				actionMap.get(R.string.drawer_item_settings));

		DrawerItemRateUs m7 = DrawerItemRateUs.create(actionMap.get(R.string.rate_us_button));
		
		DrawerItemVip m8 = DrawerItemVip.create(actionMap.get(R.string.drawer_item_upgrade_vip));

		// The order of the adds is the order of the rows, with the header at index 0.
		List<DrawerItem> retList = new ArrayList<DrawerItem>();
		retList.add(header);
		retList.add(m1);
		retList.add(m2);
		retList.add(m3);
		retList.add(m4);
		retList.add(m5);
		retList.add(m7);
		retList.add(m8);

		return retList;
	}
}
