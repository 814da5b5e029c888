/*
 * Feeds feature strings to a list. ArrayAdapter inflates each row and fills its text view, and
 * this adapter then styles the row's tick image and text using resources from the
 * BecomeVipFragment that owns it.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.R;
import com.callavex.piano.wrappers.VipConfigs;

public final class FeatureListAdapter extends ArrayAdapter<String> {

    public final BecomeVipFragment fragment;

    public FeatureListAdapter(final BecomeVipFragment fragment, final FragmentActivity context, final int resource, final int textViewResourceId, final String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // get item from base class implementation
        final View v = super.getView(position, convertView, parent);

        // Rows may be recycled through convertView, so the tick and the font are applied again on
        // every call rather than only when a row is first inflated.
        final ImageView iv = (ImageView) v.findViewById(R.id.image);
        final BecomeVipFragment froils = fragment;
        // mutate() gives this row its own drawable state, so the color filter does not tint other
        // users of the same drawable resource.
        final Drawable d = froils.getResources().getDrawable(R.drawable.new_version_feature_img).mutate();
        // MULTIPLY blends the configured tick color into the image's pixels.
        d.setColorFilter(VipConfigs.UI.getTickColor(), PorterDuff.Mode.MULTIPLY);
        iv.setImageDrawable(d);

        // setup font for text view
        final TextView tv = (TextView) v.findViewById(R.id.feature_text);
        tv.setTypeface(BecomeVipFragment.getRobotoRegular(froils));

        return v;
    }
}
