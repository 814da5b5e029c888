/*
 * Holds the icon and label views of one share list row.
 */
package com.callavex.piano.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareItemViewHolder {
    public ImageView icon;
    public TextView label;
}
