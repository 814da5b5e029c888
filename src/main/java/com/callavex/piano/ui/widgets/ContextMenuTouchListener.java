/*
 * Opens a context menu at the centre of the touched view when the finger lifts. The centre is
 * passed through the menu's position adjustment first when auto adjust is on. performClick keeps
 * normal click handling working, and other actions return false so the event is not consumed.
 */
package com.callavex.piano.ui.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.callavex.piano.utils.GalmefenLog;

public final class ContextMenuTouchListener implements View.OnTouchListener {
	public final ContextMenuList menu;

	public ContextMenuTouchListener(final ContextMenuList context) {
		this.menu = context;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			final int[] location = new int[2];
			view.getLocationOnScreen(location);
            final PointF viewOrigin = new PointF(location[0], location[1]);
			// Example: a 50x30 view at screen (100,200) gives centre (125,215); the halves use
			// integer division.
			final PointF viewCenter = new PointF(viewOrigin.x + view.getWidth() / 2, viewOrigin.y + view.getHeight() / 2);
            final ContextMenuList menu = this.menu;
            GalmefenLog.verbose(menu.TAG,"onTouch "+String.format("x = %f ,  y = %f", viewCenter.x, viewCenter.y));
            menu.show(ContextMenuList.isAutoAdjustEnabled(menu) ? ContextMenuList.adjustPosition(menu, viewCenter) : viewCenter);
			view.performClick();
			return true;
		}
		return false;
	}
}
