/*
 * Acts as the click handler for one share list row: it tints the label while pressed and restores
 * it on cancel or release. On release it runs the share action of the item at its fixed position,
 * then hides the row's parent view to close the popup.
 */
package com.callavex.piano.ui.adapters;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ShareItem;

public final class ShareItemTouchListener implements View.OnTouchListener {
    public final int popupTextColor;
    public final int itemTextColor;
    public final int position;
    public final ShareListAdapder adapter;

    public ShareItemTouchListener(ShareListAdapder adapter, int position) {
        this.adapter = adapter;
        Resources resources = this.adapter.getContext().getResources();
        this.popupTextColor = resources.getColor(R.color.popup_text);
        this.itemTextColor = resources.getColor(R.color.share_list_item_text_color);
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == null) {
            return true;
        }

        // The tag must be a ShareItemViewHolder; any other tag throws ClassCastException.
        ShareItemViewHolder holder = (ShareItemViewHolder) view.getTag();

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            holder.label.setTextColor(this.popupTextColor);
            // Consuming the down event is what lets the view receive the later up and cancel
            // events.
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.label.setTextColor(this.itemTextColor);
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            holder.label.setTextColor(this.itemTextColor);

            /* handle ACTION_UP */
            int pos = this.position;
            GalmefenLog.verbose("ContextMenuList", "onItemClick " + pos);

            ShareItem item = this.adapter.getItem(pos);
            ShareItem.Action action = item.getAction();
            // An item with no action only gets its color restored, and the popup stays open.
            if (action != null) {
                GalmefenLog.info("ShareAction", ">> onShareClick " + item.getType().toString());
                action.execute();

                /* close popup menu */
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    ((View) parent).setVisibility(View.GONE);
                }
            }
        }

        // Every event is consumed, so the view's own click handling never runs.
        return true;
    }
}
