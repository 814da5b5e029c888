/*
 * Builds a pop-up list of share targets, lays it over the activity's whole window and shows it at
 * a tapped point. The constructor inflates the layout, then initListView gathers the share apps,
 * orders them, trims them to maxItems and binds the adapter. Each registered view gets a
 * ContextMenuTouchListener that holds this instance. adjustPosition moves a tap point so the list
 * fits on screen, and show toggles the list at that point. dispose detaches the layout and clears
 * the references, so the instance is not used after it.
 */
package com.callavex.piano.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.adapters.ShareListAdapder;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.facebook.FacebookHelper;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuList {

	public final String TAG = ContextMenuList.class.getSimpleName();

	/**
	 * Upper bound on list entries, checked only by filterList during initListView, so setMaxItems
	 * takes effect only on a later rebuild.
	 */
	private int maxItems = 5;
	private boolean isAutoAdjust;
	private ListView listView;
	private List<View> views;
	private View root;
	private Activity activity;
	private ShareListAdapder shareListAdapder;
	private List<ShareItem> items;
	
	/**
	 * Pixel sizes are read once when the class loads, so the application instance must already
	 * exist by then.
	 */
	private final static int LISTVIEW_WIDTH;
	private final static int LISTVIEW_ITEM_HEIGHT;
	private final static int LISTVIEW_ADDITIONAL_VERTICAL_OFFSET;
	
	static {
	    Context context = GalmefenApplication.getInstance().getApplicationContext();
	    Resources resources = context.getResources();
	    LISTVIEW_WIDTH = resources.getDimensionPixelSize(R.dimen.share_context_menu_width);
	    // One row is the icon size plus the item padding above and below it.
	    LISTVIEW_ITEM_HEIGHT = 
	              resources.getDimensionPixelSize(R.dimen.share_context_menu_app_icon_size)
	            + resources.getDimensionPixelSize(R.dimen.share_context_menu_item_padding)*2;
	    LISTVIEW_ADDITIONAL_VERTICAL_OFFSET = resources.getDimensionPixelSize(R.dimen.share_context_menu_additional_veertical_offset);
	}
	
	public ContextMenuList(Activity activity) {
        // the list's root layout is attached to the window's decor view,
        // so the ListView is positioned relative to the screen and not
        // relative to the activity content
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the decor view as parent but without attaching keeps the layout params
		// from the XML, which addView then applies.
		root = inflator.inflate(R.layout.share_list, rootView, false);
		rootView.addView(root, root.getLayoutParams());
		
		listView = (ListView) root.findViewById(R.id.share_list);
		
		// activity must be set before initListView, which reads its context, resources and package
		// manager.
		this.activity = activity;
		views = new ArrayList<View>();
		initListView();
	}

	/**
	 * Is auto adjust enabled
	 * @param list
	 * @return boolean
	 */
	public static boolean isAutoAdjustEnabled(ContextMenuList list) {
		return list.isAutoAdjust;
	}

	/**
	 * Ajust list position if needed
	 * @param location
	 * @return PointF
	 */
	private PointF adjustAppeareance(PointF location) {
		// Uses the size of the full-window root view, so the result is valid only after layout has
		// given it a size.
		final int parentWidth = root.getWidth();
		final int parentHeight = root.getHeight();
		final int totalItemsHeight = LISTVIEW_ITEM_HEIGHT * items.size();
		final PointF newPosition = new PointF();
		
		// A tap in the right half opens the list to the left of the tap, so it does not run off
		// the right edge.
		if (location.x > parentWidth/2) {
			newPosition.x = location.x - LISTVIEW_WIDTH;
		}
		else {
		    newPosition.x = location.x;
		}
		
		// check if there is room on screen beneath the tap area 
		if ((parentHeight - (int)location.y) >= totalItemsHeight) {
            newPosition.y = location.y;
		} else {
		    // no room beneath tap area 
		    if (location.y > totalItemsHeight) {
		        // show above to tap area
		        newPosition.y = location.y - totalItemsHeight;
		    } else {
		        // set list at static position
		        newPosition.y = parentHeight - totalItemsHeight - LISTVIEW_ADDITIONAL_VERTICAL_OFFSET;
		    }		    
		}
		
		// Clamps to the top edge when the list is taller than the whole root view.
		if (newPosition.y < 0) {
		    newPosition.y = 0;
		}
		
		return newPosition;
	}
	
	/**
     * Ajust list position if needed
     * @param list
     * @param location
     * @return PointF
     */
	public static PointF adjustPosition(ContextMenuList list, PointF location) {
		return list.adjustAppeareance(location);
	}

	/**
	 * Remove less important items from the list while it has more than max items
	 * @param items
	 */
	private void filterList(List<ShareItem> items) {
		try{
			// Each pass removes the first mail or SMS entry and recurses until the size is within
			// maxItems. With maxItems 5 and seven entries ending in mail, SMS, other, mail goes
			// first and then SMS. Errors are logged, not thrown.
			if (items != null && items.size() > maxItems) {
				boolean hasLessPriority = false;
				int indexToRemove = -1;
				for (int i = 0; i < items.size(); i++) {
					hasLessPriority = isLessPriorityItem(items.get(i));
					if (hasLessPriority) {
						indexToRemove = i;
						break;
					}
				}
				if (indexToRemove > -1) {
					items.remove(indexToRemove);
				}
				filterList(items);
			}
		}catch(Throwable e){
			GalmefenLog.error(TAG, e.getMessage());
		}
	}

	/**
	 * Is this less important item
	 * 
	 * @param item
	 * @return boolean
	 */
	private boolean isLessPriorityItem(ShareItem item) {
		boolean isLessPriorityItem = false;
		if (item != null) {
			if (ShareItem.TYPE.SMS.equals(item.getType())
					|| ShareItem.TYPE.MAIL.equals(item.getType())) {
				isLessPriorityItem = true;
			}
		}
		return isLessPriorityItem;
	}

	/**
	 * Set views on click listeners
	 */
	private void setOnClickListeners() {
		// A null list means setViews was given null, which is reported as an illegal state and not
		// silently ignored.
		if (views != null) {
			for (View view : views) {
				setOnTouchListeners(view);
			}
		} else {
			throw new IllegalStateException(
					"No views assigned for ContextMenuList");
		}
	}

	/**
	 * Set views on touch listeners
	 * @param view
	 */
    private void setOnTouchListeners(View view) {
        view.setOnTouchListener(new ContextMenuTouchListener(this));
	}

	public void addView(View view) {
		// Duplicate views are skipped, so no second listener is attached.
		if (!views.contains(view)) {
			views.add(view);
			setOnTouchListeners(view);
		}
	}

    public void dispose() {
        try {
            // Removing the layout is guarded so a failure there still lets the references below be
            // released.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.removeView(root);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    	for (ShareItem item : items){
    		// Clears each item's action so items no longer reference it after disposal.
    		item.setAction(null);
    	}
        root = null;
    	listView = null;
    	views.clear();
	    views = null;
		shareListAdapder = null;
		activity = null;
    }
	
	public List<ShareItem> getItems() {
		return items;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public List<View> getViews() {
		return views;
	}

	/**
	 * Hide menu list
	 */
	public void hide() {
		listView.setVisibility(View.GONE);
	}

	public void initListView() {
		List<ShareItem> sharingApps = ShareAction
				.getShareItems(activity.getApplicationContext());

		ShareItem twitter = null;
		ShareItem gplus = null;
		ShareItem whatsapp = null;
		
		// extract specific item types 
		for (ShareItem shareItem : sharingApps) {
			if (shareItem.getType() == ShareItem.TYPE.TWITTER) {
				twitter = shareItem;
				continue;
			} else if (shareItem.getType() == ShareItem.TYPE.WHATSAPP) {
				whatsapp = shareItem;
				continue;
			} else if (shareItem.getType() == ShareItem.TYPE.GPLUS) {
				gplus = shareItem;
				continue;
			}
		}
		
		Resources resources = activity.getResources();

		ShareItem email = new ShareItem(
				resources.getDrawable(R.drawable.ic_mail), 
				resources.getString(R.string.share_via_mail), 
				"", 0, ShareItem.TYPE.MAIL);
		
		ShareItem other = new ShareItem(null, 
				resources.getString(R.string.share_via), 
				"", 0, ShareItem.TYPE.OTHER);
		
		items = new ArrayList<ShareItem>();
        
        //
        // order the list of social networks 
        //
		
		if (FacebookHelper.isNativeAppInstalled()) {
			ShareItem facebook = new ShareItem(
					resources.getDrawable(R.drawable.facebook_symbol), 
					resources.getString(R.string.share_with_facebook), 
					"", 0, ShareItem.TYPE.FACEBOOK);
			items.add(facebook);
		}

		if (gplus != null) {
			items.add(gplus);
		}
		
		if (twitter != null) {
			items.add(twitter);
		}

		if (whatsapp != null) {
			items.add(whatsapp);
		}
		
		items.add(email);

		boolean canHandleSms = activity.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

		// does device has telephony sub system
		if (canHandleSms) {
			ShareItem sms = new ShareItem(
					resources.getDrawable(R.drawable.ic_share_sms), 
					resources.getString(R.string.share_via_sms), 
					"", 0, ShareItem.TYPE.SMS);
			items.add(sms);
		}

		items.add(other);

		// filter items above max items limit
		filterList(items);

		final ShareListAdapder adapter = new ShareListAdapder(activity, 0, items);
		shareListAdapder = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * Is menu list visible
	 * @return boolean
	 */
	public boolean isVisible() {
		return listView.getVisibility() == View.VISIBLE;
	}

	public void refreshData() {
		shareListAdapder.notifyDataSetChanged();
	}

	public void setAutoAdjustment(boolean isAutoAjustEnabled) {
		this.isAutoAdjust = isAutoAjustEnabled;
	}

	/**
	 * Set max items to be displayed in list
	 * @param maxItems
	 */
	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public void setViews(List<View> attachToViews) {
		this.views = attachToViews;
		setOnClickListeners();
	}

	/**
	 * Show menu list
	 * @param position
	 */
	public void show(PointF position) {
		
		boolean isListVisible = listView.getVisibility() == View.VISIBLE; 
		
		// show works as a toggle: calling it while the list is visible hides it and ignores the
		// position.
		if (!isListVisible) {
			RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			// The position is applied as top and left margins, so it is in the root layout's
			// coordinates.
			pos.setMargins((int) position.x, (int) position.y, 0, 0);
			listView.setLayoutParams(pos);
			listView.invalidate();
			listView.requestLayout();
			listView.setVisibility(View.VISIBLE);
		} else {
			hide();
		}
		// Runs in both branches, so the adapter refreshes on hide as well as on show.
		refreshData();
	};
}
