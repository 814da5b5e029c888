/*
 * Supplies the shared list-adapter plumbing for song lists: it holds a list of entries of type T,
 * reports its size and items, and routes every getView call to the subclass's getCustomView.
 * Subclasses bind rows with helpers that take a BaseViewHolder and a CatalogSongEntry.
 * setSongTitle builds the title through the subclass's getSpannableString, setInstruments picks an
 * instrument icon, and setSongPrice chooses the action button text and the coin icon. A loading
 * flag and a cleanup hook sit alongside the data, and a change to either the list or the flag
 * triggers notifyDataSetChanged.
 */
package com.callavex.piano.ui.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.List;

/**
 * Base class of the song list adapters
 *
 */

public abstract class BaseSongAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Relative text size that subclasses apply to the smaller, styled part of the title; 0.8
     * renders that part at 80% of the title's size.
     */
    protected final float titleSpanProportion = 0.8f;
    /**
     * Null until entries are supplied, and getCount treats null as zero rows; once setSongEntry
     * adopts a list, that same instance is kept and refilled.
     */
    private List<T> mSongEntries;
    private boolean mLoading = false;

    /**
     * Caches a row's child views so they are looked up once per inflated row rather than on every
     * bind; a field whose id is absent from the inflated layout stays null.
     */
    public static class BaseViewHolder {
        public TextView artistView;
        public TextView titleView;
        public View vipImageView;
        public ImageView micImageView;
        public View videoButtonView;
        public TextView videoButtonBadge;
        public TextView actionButton;
        public LinearLayout actionButtonWrap;
        public LinearLayout scoreView;
        public View coinView;
        public String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setupUi(View view) {
            this.artistView = (TextView) view.findViewById(R.id.songbook_list_item_artist);
            this.titleView = (TextView) view.findViewById(R.id.songbook_list_item_song_title);
            this.vipImageView = view.findViewById(R.id.songbook_list_item_view_vip);
            this.micImageView = (ImageView) view.findViewById(R.id.songbook_list_item_mic);
            this.actionButton = (TextView) view.findViewById(R.id.songbook_list_item_button);
            this.actionButtonWrap = (LinearLayout) view.findViewById(R.id.songbook_list_item_button_wrap);
            this.scoreView = (LinearLayout) view.findViewById(R.id.score_view);
            this.coinView = view.findViewById(R.id.coin_img);
            this.videoButtonView = view.findViewById(R.id.button_video);
            this.videoButtonBadge = (TextView) view.findViewById(R.id.rewards_left_badge);
        }
    }

    /**
     * Starts with no list, so the adapter shows zero rows until setSongEntry is called.
     */
    public BaseSongAdapter(LayoutInflater inflater) {
        this(inflater, null);
    }

    public BaseSongAdapter(LayoutInflater inflater, List<T> songEntries) {
        mInflater = inflater;
        // The context is taken from the inflater, so later resource work uses the same context the
        // inflater was created with.
        mContext = mInflater.getContext();
        mSongEntries = songEntries;
    }

    /**
     * Empty hook, called from onDestroy and after each list replacement; subclasses may override
     * it to release per-row work.
     */
    public void cleanUpTimers() {

    }

    @Override
    public int getCount() {
        return mSongEntries != null ? mSongEntries.size() : 0;
    }

    @Override
    public T getItem(int position) {
        if (position >= mSongEntries.size()) { // out of range positions yield no item
            return null;
        }
        return mSongEntries.get(position);
    }

    /**
     * Uses the position itself as the id, so an id follows the row slot and not the song when the
     * list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All row building goes to getCustomView, so each subclass supplies its own layout and
     * binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public abstract View getCustomView(int position, View convertView, ViewGroup parent);

    public boolean isLoading() {
        return mLoading;
    }

    public void onDestroy() {
        cleanUpTimers();
    }

    /**
     * Maps the instrument name to an icon by exact, case-sensitive string match. A null name or
     * any unlisted value hides the icon with INVISIBLE, which keeps its space in the row. Every
     * branch sets visibility explicitly, so a recycled row never keeps the previous song's icon.
     */
    public void setInstruments(final BaseViewHolder holder, final CatalogSongEntry item) {
        String inst = item.getSongSupportInstruments();
        if (inst == null) {
            holder.micImageView.setVisibility(View.INVISIBLE);
            return;
        }

        switch (inst) {
            case "Vocals":
                setInstrumentationImage(holder.micImageView, R.drawable.ic_mic);
                break;
            case "Drums":
                setInstrumentationImage(holder.micImageView, R.drawable.ic_drum);
                break;
            case "Flute":
                setInstrumentationImage(holder.micImageView, R.drawable.ic_flute);
                break;
            case "Violine":
                setInstrumentationImage(holder.micImageView, R.drawable.ic_violin);
                break;
            default:
                holder.micImageView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Only a real change of the flag triggers a redraw; setting the same value twice does nothing.
     */
    public void setLoading(boolean loading) {
        if (mLoading != loading) {
            mLoading = loading;
            notifyDataSetChanged();
        }
    }

    /**
     * The first non-null list passed in is held by reference. Later calls clear that same list and
     * copy the new entries into it, so the caller's first list object changes too. The redraw is
     * requested before cleanUpTimers runs.
     */
    public void setSongEntry(List<T> songEntries) {
        if (mSongEntries != null) { // keep the existing list instance and replace its contents
            mSongEntries.clear();
            mSongEntries.addAll(songEntries);
        } else {
            mSongEntries = songEntries;
        }
        notifyDataSetChanged();
        cleanUpTimers();
    }

    /**
     * Decides the button text and coin icon in priority order: prize song, then VIP, then zero
     * price, then unlocked or subscribed, and last a paid price. For example, a non-VIP song
     * priced 50 that is not a prize, not unlocked and has no subscription shows "50" with the coin
     * visible. The same song once unlocked shows the play label with the coin gone.
     */
    public void setSongPrice(BaseViewHolder holder, CatalogSongEntry item) {
        // VIP decoration
        if (!item.isVipSong()) {
            holder.vipImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.vipImageView.setVisibility(View.VISIBLE);
        }

        // A loading label is set first, and every branch below overwrites it, so it never remains
        // once this method returns.
        holder.actionButton.setText(GalmefenApplication.getInstance().getString(R.string.playlist_song_play_loading).toUpperCase());
        String playSong = GalmefenApplication.getInstance().getString(R.string.playlist_song_play).toUpperCase();

        if (GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isSongGivenAsPrize(item)) {
            String freeSong = GalmefenApplication.getInstance().getString(R.string.playlist_song_free).toUpperCase();
            holder.actionButton.setText(freeSong);
            holder.coinView.setVisibility(View.GONE);
        } else if (item.isVipSong()) {
            holder.actionButton.setText(playSong);
            holder.coinView.setVisibility(View.GONE);
        } else if (item.getPrice() == 0) { // free song
            holder.actionButton.setText(GalmefenApplication.getInstance().getString(R.string.playlist_song_free).toUpperCase());
            holder.coinView.setVisibility(View.GONE);
        } else {
            if (MySongs.isSongUnlocked(item) || SubscriptionsHelperBase.hasSubscription()) {
                holder.actionButton.setText(playSong);
                holder.coinView.setVisibility(View.GONE);
            } else {
                // pay for it.
                holder.actionButton.setText(String.valueOf(item.getPrice()));
                holder.coinView.setVisibility(View.VISIBLE);
            }
        }
    }

    public abstract SpannableString getSpannableString(CatalogSongEntry item);

    /**
     * Title text comes from the subclass, so its styling can differ per list, while the artist
     * line is plain text.
     */
    public void setSongTitle(BaseViewHolder holder, CatalogSongEntry item) {
        SpannableString titleSpannableString = getSpannableString(item);

        holder.titleView.setText(titleSpannableString);
        holder.artistView.setText(item.getSongArtist());
    }


    /**
     * Sets the image and makes it visible together, undoing any INVISIBLE left on a recycled row.
     */
    private void setInstrumentationImage(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setVisibility(View.VISIBLE);
    }
}
