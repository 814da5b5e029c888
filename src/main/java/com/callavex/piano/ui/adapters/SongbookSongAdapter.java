/*
 * Binds catalog songs to songbook rows: each row gets a tagged title, instruments, price, a
 * play-for-ads button state and, when a highscore exists, a tappable score. First, whether a song
 * is rewardable decides if the ad controls appear at all. Then the rewardable state picks how the
 * video button, badge and action button look. Songs waiting for their next ad play get a
 * RewardTimer kept in a UID-keyed map, which cleanUpTimers cancels. The adapter registers as a
 * server time listener, and its done() callback refreshes all rows.
 */
package com.callavex.piano.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.playForAds.PlayForAdsController;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SongbookSongAdapter extends BaseSongAdapter<CatalogSongEntry>
        implements GalmefenApplication.ServerTimeListener {
    public static final String TAG = SongbookSongAdapter.class.getSimpleName();

    /**
     * Formats highscores with grouping separators, for example 12345 as 12,345 in an English
     * locale. It stays null if construction fails, and scores are then shown unformatted.
     */
    private DecimalFormat decimalFormat;
    /**
     * Holds one timer per song UID; binding a song again cancels and replaces its timer.
     */
    private Map<String, CountDownTimer> timersMap = new ConcurrentHashMap<>();

    /**
     * The binding code handles NONE, but determineSongRewardability never returns it.
     */
    public enum RewardableState {
        REWARDABLE,
        REWARDABLE_UNKNOWN,
        REWARDABLE_BADGET,
        REWARDABLE_TIMED,
        NONE
    }

    /**
     * Set only when the inflater's context is an activity; without it no score is shown and no
     * leaderboard broadcast can be sent.
     */
    private Activity activity = null;
    private View.OnClickListener onScoreClickedListener = null;

        public SongbookSongAdapter(LayoutInflater inflater) {
        super(inflater);
        try {
            decimalFormat = new DecimalFormat("#,##0");
        } catch (Exception e) {
            GalmefenLog.error(TAG, e);
        }
        // Registers for server time callbacks; done() is the override that refreshes every row.
        GalmefenApplication.getInstance().registerServerTimeListener(this);

        // for ratings click
        if(inflater.getContext() instanceof Activity) {
            activity = (Activity) inflater.getContext();
        }

        if (activity != null) {
            onScoreClickedListener = new SongbookClickListener(this);
        }
    }

    /**
     * Static accessor that SongbookClickListener uses to send broadcasts; returns null when the
     * context was not an activity.
     */
    public static Activity getActivity(SongbookSongAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void cleanUpTimers() {
        // Cancels the base class timers first, then every per-song reward timer, and empties the
        // map so later bindings start fresh.
        super.cleanUpTimers();
        if (timersMap == null) return;
        for (Map.Entry<String, CountDownTimer> entry : timersMap.entrySet()) {
            CountDownTimer timer = entry.getValue();
            if (timer != null) {
                timer.cancel();
            }
        }
        timersMap.clear();
    }

    /**
     * Checks in this order: unknown while the server time offset is zero; timed when no plays
     * remain and a wait is pending; badge when the count is neither zero nor the repeat cap;
     * otherwise plain rewardable. Songs that disallow ad play stay unknown. Example: with a cap of
     * 3, 2 plays left gives BADGET, 3 left gives REWARDABLE, and 0 left with no wait also gives
     * REWARDABLE.
     */
    private RewardableState determineSongRewardability(final CatalogSongEntry entry) {
        RewardableState state = RewardableState.REWARDABLE_UNKNOWN;

        if (entry.isAllowsPlayForAd()) {
            PlayForAdsController playForAdsController = GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController();
            int playCounter = playForAdsController.countRemainingPlaysForSong(entry);

            if (GalmefenApplication.getInstance().getServerTimeOffsetMillis() == 0) {
                return RewardableState.REWARDABLE_UNKNOWN;
            }

            if (playCounter == 0 && playForAdsController.secondsLeftForNextPlay(entry) > 0) {
                return RewardableState.REWARDABLE_TIMED;
            }

            if (playCounter != 0 && playCounter != GalmefenSettings.getInstance().getPlayForAdsRepeatCap()) {
                return RewardableState.REWARDABLE_BADGET;
            }

            return RewardableState.REWARDABLE;
        }
        return state;
    }

    /**
     * A song qualifies only if all four checks pass: its entry allows ad play, it is not visible
     * in my songs, ad play is globally allowed, and it was not given as a lucky piano prize. Any
     * failed check returns false.
     */
    private boolean isSongRewardable(final CatalogSongEntry entry) {
        if (!entry.isAllowsPlayForAd()) return false;

        // song is visible in my songs
        if(GalmefenSettings.getInstance().getMySong(entry.getUID()) != null &&
                GalmefenSettings.getInstance().getMySong(entry.getUID()).isVisible()) return false;

        // playForAds globally false
        if(!GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().isGloballyAllowedToPlay()) {
            return false;
        }

        // give as a prize in lucky piano
        if(GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().isSongGivenAsPrize(entry)) {
            return false;
        }

        return true;
    }


    @Override
    public View getCustomView(int pos, View view, ViewGroup parent) {
        CatalogSongEntry item = getItem(pos);
        BaseViewHolder holder;
        // A position with no item returns the passed view unchanged, which may be null.
        if(item!=null) {
            if (view == null) {
                view = mInflater.inflate(R.layout.list_songbook_item, parent, false);
                GalmefenLog.debug(TAG, "inflating list_songbook_item");
                holder = new BaseViewHolder();
                holder.setupUi(view);
                view.setTag(holder);
            } else {
                holder = (BaseViewHolder) view.getTag();
                // A recycled view reruns setupUi on its stored holder, binding the holder's fields
                // to this view again.
                holder.setupUi(view);
            }

            // The tag records which song the holder currently shows; RewardTimer compares it with
            // its own UID before changing the row.
            holder.setTag(item.getUID());
    
            setSongTitle(holder, item);
            setInstruments(holder,item);
            setSongPrice(holder, item);
            setSongRewardingState(holder, item);
            setSongScore(holder, item);
        }
        return view;
    }

    /**
     * Builds the title followed by two spaces and then up to four tags in this order: New, Easy, a
     * discount and Free today. The first tag shown is preceded by a space and each later one by "
     * | ". Discount and Free today appear only for songs not rewardable by ad. Example: a new
     * beginner song yields the title, three spaces, the new label, " | ", then the easy label. The
     * range from the end of the title to the end of the last tag gets the special color, 80
     * percent size and a small baseline shift.
     */
    @Override
    public SpannableString getSpannableString(final CatalogSongEntry item) {
        String titleWithAuthor = item.getSongTitle();
        StringBuilder boldTitleBuilder = new StringBuilder(titleWithAuthor);
        int boldStartTag = titleWithAuthor.length();
        boldTitleBuilder.append("  ");
        int boldEndTag;

        // tags appear in order: New, Easy, discount and free today
        boolean displayNew = false;
        if (item.isNew()) {
            displayNew = true;
            boldTitleBuilder.append(" ").append(GalmefenApplication.getInstance().getString(R.string.playlist_song_new));
        }

        boolean lastTagDisplayed = displayNew;

        if (DifficultyLevel.BEGINNER == item.getDifficulty()) {
            if (lastTagDisplayed) {
                boldTitleBuilder.append(" | ");
            } else {
                boldTitleBuilder.append(" ");
            }
            boldTitleBuilder.append(GalmefenApplication.getInstance().getString(R.string.difficulty_easy));
            lastTagDisplayed = true;
        }

        if(!isSongRewardable(item)) {

            // A discount appears only for a priced song with a nonzero sale discount, as the
            // number followed by the discount suffix string.
            if (item.getPrice() != 0 && item.getSaleDiscount() != 0) {
                if (lastTagDisplayed) {
                    boldTitleBuilder.append(" | ");
                } else {
                    boldTitleBuilder.append(" ");
                }
                boldTitleBuilder.append(item.getSaleDiscount())
                        .append(GalmefenApplication.getInstance().getString(R.string.playlist_song_discount));
                lastTagDisplayed = true;
            }

            if (item.isFreeToday()) {
                if (lastTagDisplayed) {
                    boldTitleBuilder.append(" | ");
                } else {
                    boldTitleBuilder.append(" ");
                }

                boldTitleBuilder.append(GalmefenApplication.getInstance().getString(R.string.playlist_song_free_today));
            }
        }

        boldEndTag = boldTitleBuilder.length();
        // A zero-width space and a space follow the tag range, so there is text after the
        // exclusive spans.
        boldTitleBuilder.append(new String(Character.toChars(0x200B))).append(" "); // zero-width space

        SpannableString spannable = new SpannableString(boldTitleBuilder.toString());
        BaselineShiftSpan zeroSpan = new BaselineShiftSpan(1);
        // The shift is ascent times 0.01, truncated, so it stays zero unless the ascent is at
        // least 100 pixels.
        zeroSpan.scale = 0.01;
        spannable.setSpan(zeroSpan, boldStartTag, boldEndTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int newTagColor = mContext.getResources().getColor(R.color.song_book_song_special);
        spannable.setSpan(new ForegroundColorSpan(newTagColor), boldStartTag, boldEndTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.8f), boldStartTag, boldEndTag,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), boldStartTag, boldEndTag, Spannable.SPAN_POINT_POINT);

        return spannable;
    }

    /**
     * The score view starts hidden and stays hidden without an activity. Otherwise the song is
     * found by UID with a linear scan of my songs. A positive highscore is shown and made
     * clickable, with the song UID as the tag. A zero score or a missing entry clears the text,
     * tag and listener, so a recycled row cannot show or open another song's score.
     */
    private void setSongScore(BaseViewHolder holder, CatalogSongEntry entry) {
        holder.scoreView.setVisibility(View.INVISIBLE);

        if(activity == null) return;

        MySongEntry entryFound = null;

        Collection<MySongEntry> mySongs =
                GalmefenSettings.getInstance().getMySongs();
                for(MySongEntry e : mySongs) {
                    if(e.getUID().equals(entry.getUID())) {
                        entryFound = e;
                        break;
                    }
                }

        if(entryFound != null && entryFound.getHighscore() > 0) {

            // Falls back to the raw highscore if the formatter could not be created.
            String scoreString = String.format("%s", decimalFormat != null ? decimalFormat.format(entryFound.getHighscore()) : entryFound.getHighscore());

            TextView scoreText = holder.scoreView.findViewById(R.id.songbook_list_item_rating_count);
            scoreText.setText(scoreString);

            holder.scoreView.setTag(entry.getUID());
            holder.scoreView.setOnClickListener(onScoreClickedListener);
            holder.scoreView.setVisibility(View.VISIBLE);
        } else {
            TextView scoreText = holder.scoreView.findViewById(R.id.songbook_list_item_rating_count);
            scoreText.setText("");
            holder.scoreView.setVisibility(View.INVISIBLE);
            holder.scoreView.setTag(null);
            holder.scoreView.setOnClickListener(null);
        }
    }

    /**
     * Non-rewardable songs hide the video button and badge. Until the server time offset is
     * established, the button shows a loading text on a disabled background. After that, the
     * rewardable state picks the views: plain shows the video button with the free text, badge
     * adds the remaining play count, timed greys the button and starts a countdown, and unknown
     * shows a loading label.
     */
    private void setSongRewardingState(BaseViewHolder holder, CatalogSongEntry entry) {

        // determine what we should do with the video button and button text
        if (!isSongRewardable(entry)) {
            holder.videoButtonBadge.setVisibility(View.GONE);
            holder.videoButtonView.setVisibility(View.GONE);
            return;
        }

        if (!GalmefenApplication.getInstance().isServerTimeOffsetEstablished()) {
            holder.videoButtonBadge.setVisibility(View.GONE);
            holder.videoButtonView.setVisibility(View.GONE);
            holder.coinView.setVisibility(View.GONE);
            holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background_disabled);
            holder.actionButton.setText(R.string.playlist_song_play_loading);
            return;
        }

        RewardableState state = determineSongRewardability(entry);

        PlayForAdsController playForAdsController = GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController();
        switch (state) {
            case REWARDABLE:
                holder.actionButton.setText(GalmefenApplication.getInstance().getString(R.string.playlist_song_free).toUpperCase());
                holder.videoButtonBadge.setVisibility(View.GONE);
                holder.videoButtonView.setVisibility(View.VISIBLE);
                holder.coinView.setVisibility(View.GONE);
                holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background);
                break;
            case REWARDABLE_BADGET:
                holder.videoButtonBadge.setText("" + playForAdsController.countRemainingPlaysForSong(entry));
                holder.actionButton.setText(GalmefenApplication.getInstance().getString(R.string.playlist_song_free).toUpperCase());
                holder.videoButtonBadge.setVisibility(View.VISIBLE);
                holder.videoButtonView.setVisibility(View.VISIBLE);
                holder.coinView.setVisibility(View.GONE);
                holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background);
                break;
            case REWARDABLE_TIMED:
                holder.videoButtonBadge.setVisibility(View.GONE);
                holder.videoButtonView.setVisibility(View.GONE);
                holder.coinView.setVisibility(View.GONE);
                holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background_disabled);

                // The timer's ticks then write the remaining time into the action button text.
                resetTimerForButton(playForAdsController, entry, holder);
                break;
            case REWARDABLE_UNKNOWN:
                holder.videoButtonBadge.setVisibility(View.GONE);
                holder.videoButtonView.setVisibility(View.GONE);
                holder.coinView.setVisibility(View.GONE);
                holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background_disabled);
                holder.actionButton.setText("Loading ...");
                break;
            case NONE:
                holder.videoButtonBadge.setVisibility(View.GONE);
                holder.videoButtonView.setVisibility(View.GONE);
                holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background);
                break;
        }
    }

    /**
     * Cancels any running timer for this UID before starting a new one, so rebinding a row never
     * leaves two timers for that song. The new timer lasts secondsLeftForNextPlay times 1000 ms,
     * for example 90 seconds gives 90000 ms. A song that is no longer rewardable only has its old
     * timer cancelled.
     */
    private void resetTimerForButton(final PlayForAdsController playForAdsController, final CatalogSongEntry entry, final BaseViewHolder holder) {
        CountDownTimer timer = timersMap.get(entry.getUID());
        if (timer != null) {
            timer.cancel();
        }

        if(isSongRewardable(entry)) {
            final String uid = entry.getUID();
            timer = new RewardTimer(playForAdsController.secondsLeftForNextPlay(entry) * 1000,
                    uid, holder, entry);
            timer.start();
            timersMap.put(entry.getUID(), timer);
        }
    }

    @Override
    public void done(boolean isLoggedIn) {
        // Redraws every row so button states shown while the server time was unknown are computed
        // again.
        notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean value) {
        super.setLoading(value);
    }
}
