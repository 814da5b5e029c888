/*
 * Shows the user's own songs, binding each CatalogMySongEntry's underlying catalog entry through
 * the base adapter helpers and adding a formatted high score. A row with a score carries the song
 * UID in the score view's tag and a shared click listener. A click reads that UID back and opens a
 * bottom share dialog listing ShareItemsHelper's share targets. Titles get a styled suffix that
 * marks beginner songs, and loading changes are passed to an optional listener.
 */
package com.callavex.piano.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.ShareItemsHelper;
import com.callavex.piano.wrappers.CatalogMySongEntry;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.ShareItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.DecimalFormat;

public class MySongsAdapter extends BaseSongAdapter<CatalogMySongEntry> {

    @SuppressWarnings("unused")
    private static final String TAG = "MySongsAdapter";

    /**
     * Receives the loading flag through done() on each setLoading call.
     */
    public interface LoadingListener extends ResultCallback<Boolean> {
    }

    private final Activity activity;
    /**
     * Formats scores with grouping and no decimals, for example 12345 as "12,345" in an English
     * locale.
     */
    private final DecimalFormat decimalFormat;
    private LoadingListener loadingListener;
    /**
     * One listener instance is shared by all rows; it learns which song was clicked only from the
     * clicked view's tag.
     */
    private final OnClickListener onScoreClickedListener;

    public static Activity getActivity(MySongsAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Opens the share dialog when a song's score is clicked
     */
    private class MySongsClickListener implements OnClickListener {
        public MySongsClickListener(MySongsAdapter adapter) {
        }

        /**
         * Only a click on the score view with a non-null tag goes on; any other view id, or a tag
         * cleared for an unscored row, returns without opening a dialog.
         */
        @Override
        public void onClick(View v) {
                String uid = null;
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.score_view:
                        uid = (String) v.getTag();
                        if (null == uid) {
                            return;
                        }
                        break;
                    default:
                        return;
                }

            // The song UID read from the tag is the value handed to ShareItemsHelper and later to
            // shareOn.
            final String shareUrl = uid;
            final DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(activity);
                final ShareItemsHelper helper = new ShareItemsHelper(shareUrl);
                GridView gridView = (GridView) LayoutInflater.from(activity).inflate(R.layout.widget_share_dialog, null);
                final ShareListAdapder shareListAdapder = new ShareListAdapder(activity, 0, helper.getShareItems());

            dialogBuilder
                        .setContentHolder(new ViewHolder(gridView))
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(shareListAdapder)
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Only a share item whose package name contains the PINTEREST
                                // constant triggers shareOn; taps on other items do nothing here.
                                ShareItem shareItem = shareListAdapder.getItem(position);
                                String provider = shareItem.getPackageName();
                                if (provider != null && provider.contains(ShareItemsHelper.PINTEREST)) {
                                    ShareItemsHelper.shareOn(activity, shareItem, shareUrl);
                                }
                            }
                        })

                        .create().show();
            }
        };


    /**
     * Adapter for my songs
     *
     */
    public MySongsAdapter(final Activity activity) {
        super(LayoutInflater.from(activity));
        this.activity = activity;
        decimalFormat = new DecimalFormat("#,##0");
        onScoreClickedListener = new MySongsClickListener(this);
    }

    /**
     * The listener is optional; the single-argument constructor leaves it null, and setLoading
     * then only updates the base flag.
     */
    public MySongsAdapter(final Activity activity, LoadingListener loadingListener) {
        this(activity);
        this.loadingListener = loadingListener;
    }

    @Override
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder holder;
        View view = convertView;
        // A holder is created and cached only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_my_songs_item, parent, false);
            holder = new ScoreViewHolder();
            holder.setupUi(view);
            view.setTag(holder);
        } else {
            holder = (ScoreViewHolder) view.getTag();
        }

        final CatalogMySongEntry item = getItem(position); // null when position is out of range
        if (item != null) {
            final CatalogSongEntry songEntry = item.getCatalogSongEntry();
            setSongTitle(holder, songEntry);
            setInstruments(holder, songEntry);

            // A zero high score counts as no score: the count is cleared, the icon hidden, and the
            // score tag and click listener removed, so a recycled row cannot open sharing for a
            // song it showed before.
            if (item.getHighScore() != 0) {
                holder.ratingCount.setText("" + decimalFormat.format(item.getHighScore()));

                holder.ratingIcon.setVisibility(View.VISIBLE);
                holder.scoreView.setTag(songEntry.getUID());
                holder.scoreView.setOnClickListener(onScoreClickedListener);
            } else { // no score yet
                holder.ratingCount.setText("");
                holder.ratingIcon.setVisibility(View.INVISIBLE);
                holder.scoreView.setTag(null);
                holder.scoreView.setOnClickListener(null);
            }
            setSongPrice(holder, songEntry);
        }

        return view;
    }

    @Override
    public SpannableString getSpannableString(CatalogSongEntry item) {

        // Builds the title, two spaces and, for beginner songs, a space and the easy label. For
        // the title "Song" at another difficulty, start is 4 and end is 6, so the styled range
        // covers only the two spaces; for a beginner song it also covers the easy label.
        String title = item.getSongTitle();
        StringBuilder sb = new StringBuilder(title);
        int start = title.length();
        sb.append("  ");
        // Beginner = Easy
        if (DifficultyLevel.BEGINNER == item.getDifficulty()) {
            sb.append(" ").append(GalmefenApplication.getInstance().getString(R.string.difficulty_easy));
        }

        // end is fixed before the trailing characters are appended, so they lie outside every span
        // set below.
        int end = sb.length();

        // zero-width space after the marked range
        sb.append(new String(Character.toChars(8203))).append(" ");

        SpannableString titleSpannableString = new SpannableString(sb.toString());
        BaselineShiftSpan baselineSpan = new BaselineShiftSpan(0);
        baselineSpan.scale = 0.01d;
        titleSpannableString.setSpan(baselineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colour, relative size and bold typeface are all set over the same start-to-end range as
        // the baseline span.
        int specialColor = activity.getResources().getColor(R.color.song_book_song_special);
        titleSpannableString.setSpan(new ForegroundColorSpan(specialColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpannableString.setSpan(new RelativeSizeSpan(titleSpanProportion), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpannableString.setSpan(Typeface.create(Typeface.DEFAULT, Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return titleSpannableString;
    }

    /**
     * Unlike the base method, this notifies the listener on every call, even when the flag did not
     * change.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);

        if (loadingListener != null) {
            loadingListener.done(loading, null);
        }

    }
}
