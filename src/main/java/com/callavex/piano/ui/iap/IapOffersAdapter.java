/*
 * Feeds offer items to a list widget: it asks for the count, then calls getView for each shown
 * position, which reuses or inflates an offer_item row and fills its icon and name from the item
 * at that index.
 */
package com.callavex.piano.ui.iap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;

import java.util.List;

/**
 * Rows of the offers list, each an icon and a name. Positions are those of the given list, so a
 * click position indexes the same list.
 */
public class IapOffersAdapter extends BaseAdapter {

    private final List<IapOfferItem> offers;
    private final LayoutInflater inflater;

    public IapOffersAdapter(List<IapOfferItem> offers, Context context) {
        this.offers = offers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public IapOfferItem getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a missing row is inflated; a recycled one is refilled. attachToRoot is false
        // because the list widget attaches rows itself.
        if (row == null) {
            row = inflater.inflate(R.layout.offer_item, parent, false);
        }
        IapOfferItem item = offers.get(position);
        ((ImageView) row.findViewById(R.id.offer_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.offer_title)).setText(item.getDisplayName());
        return row;
    }
}
