/*
 * Extends the base song row holder with the rating count, rating icon and score container views.
 */
package com.callavex.piano.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.piano.R;

public final class ScoreViewHolder extends BaseSongAdapter.BaseViewHolder {
    public TextView ratingCount;
    public ImageView ratingIcon;
    public LinearLayout scoreView;

    @Override
    public void setupUi(View view) {
        // The base setup runs first so the inherited views are bound too.
        super.setupUi(view);
        ratingCount = view.findViewById(R.id.songbook_list_item_rating_count);
        ratingIcon = view.findViewById(R.id.ic_rating_count);
        scoreView = view.findViewById(R.id.score_view);
    }
}
