/*
 * Lists share targets as rows of an icon and a title for the share dialog, reusing recycled rows
 * through a view holder kept in each row's tag. Each bind also attaches a new touch listener that
 * is given the row's position.
 */
package com.callavex.piano.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.wrappers.ShareItem;

import java.util.List;

public class ShareListAdapder extends ArrayAdapter<ShareItem> {

    private Activity context;
    private List<ShareItem> items;

    public ShareListAdapder(Activity context, int layoutResourceId, List<ShareItem> items) {

        // getView below inflates its own layout, so the layout id given here does not shape the
        // rows built there.
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ShareItemViewHolder holder;

        if (row == null) {
            holder = new ShareItemViewHolder();
            row = LayoutInflater.from(context).inflate(R.layout.widget_share_list_item, parent, false);

            holder.icon = (ImageView) row.findViewById(R.id.app_icon);
            holder.label = (TextView) row.findViewById(R.id.app_title);

            row.setTag(holder);
        } else {
            holder = (ShareItemViewHolder) row.getTag();
        }

        ShareItem item = items.get(position);
        // A missing icon is replaced by a transparent drawable so that a recycled row does not
        // keep the previous item's icon.
        if (item.getAppIcon() != null) {
            holder.icon.setImageBitmap(((BitmapDrawable) item.getAppIcon()).getBitmap());
            holder.icon.setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            holder.icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        holder.label.setText(item.getAppTitle());
        // A new touch listener is attached on every bind and replaces the one set for the row's
        // previous position.
        row.setOnTouchListener(new ShareItemTouchListener(this, position));

        return row;
    }
}
