/*
 * ListView adapter that draws one row per HighscoreItem, taken from a copy of the given list, with
 * rank, avatar, name, VIP badge and score. The row at userPosition is highlighted, is the only
 * clickable row and shows a submit button for anonymous users or a share button otherwise;
 * setUserViewData can also fill an outside footer view. Row views are reused through a ViewModel
 * stored as the view tag, and all adapters share one Picasso instance.
 */
package com.callavex.piano.utils.leaderboards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.uiutils.RoundBitmapTransformation;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends BaseAdapter {
    public static final String TAG = LeaderboardAdapter.class.getSimpleName();

    private String songUid;
    private String songTitle;
    /**
     * -1 means no row is highlighted; getView and isEnabled compare each position against it.
     */
    private int userPosition = -1;
    private final List<HighscoreItem> items;
    private final LayoutInflater inflater;
    private final View.OnClickListener onSubmitClickListener;
    private Picasso imageLoader;
    private static Picasso sharedImageLoader;

    public LeaderboardAdapter(final List<HighscoreItem> items, final Context context,
                              final String songTitle, final String songUid) {
        this.songTitle = songTitle;
        this.songUid = songUid;
        // Copied, so later changes to the caller's list do not change what the adapter shows.
        this.items = new ArrayList<>(items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One listener serves every submit button; setUserViewData tags each button with its
        // 1-based rank as a string.
        onSubmitClickListener = new LeaderboardSubmitClickListener(this, context);
        imageLoader = getSharedImageLoader(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; it is built from the
     * application context, so the static field holds no activity.
     */
    private static synchronized Picasso getSharedImageLoader(final Context context) {
        if (sharedImageLoader == null) {
            sharedImageLoader = new Picasso.Builder(context.getApplicationContext())
                    .listener(new LeaderboardImageLoadListener())
                    .build();
        }
        return sharedImageLoader;
    }

    /**
     * Requires a non-null user. For example firstName "Anna" and lastName "Smith" give "Anna S.";
     * without a firstName the fullName is used, and without either the anonymous string is used.
     */
    private String composeUserName(final ParseUser user) {
        if (Strings.isNullOrEmpty(user.getString("firstName"))) {
            if (Strings.isNullOrEmpty(user.getString("fullName"))) {
                return getString(R.string.anonymous);
            } else {
                return user.getString("fullName");
            }
        }
        String name = user.getString("firstName");
        final String lastName = user.getString("lastName");
        if (!Strings.isNullOrEmpty(lastName)) {
            name = name + " " + lastName.substring(0, 1) + ".";
        }
        return name;
    }

    private String getString(int id, Object... format) {
        return GalmefenApplication.getInstance().getString(id, format);
    }

    private void setViewData(final ViewModel viewModel,
                             final HighscoreItem item,
                             final int position) {

            // Ranks are shown 1-based, so position 0 shows "1".
            viewModel.positionText.setText(String.valueOf(position + 1));

            final ParseUser user = item.getUser();
            if (user != null) {
                imageLoader.load(ParseHelper.getUserThumbnailUrl(user))
                        .transform(RoundBitmapTransformation.INSTANCE)
                        .placeholder(R.drawable.user_thumbnail_default)
                        .into(viewModel.userImg);
                // INVISIBLE rather than GONE keeps the badge's space, so row layouts line up.
                if (user.getBoolean("pianoSubscriptionActive")) {
                    viewModel.vipImg.setVisibility(View.VISIBLE);
                } else {
                    viewModel.vipImg.setVisibility(View.INVISIBLE);
                }
                viewModel.userName.setText(composeUserName(user));
            } else {
                imageLoader.load(R.drawable.user_thumbnail_big).into(viewModel.userImg);
                viewModel.userName.setText(R.string.anonymous);
                viewModel.vipImg.setVisibility(View.INVISIBLE);
            }

        // Buttons are hidden for ordinary rows; setUserViewData shows them again after calling
        // this method.
        viewModel.buttons.setVisibility(View.INVISIBLE);
        viewModel.score.setText(String.valueOf(item.getScore()));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HighscoreItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public int getLeaderboardListItem() {
        return R.layout.leaderboard_list_item;
    }

    /**
     * For example position 4 formats the rank string with 5.
     */
    public String getUserFooterRankText(final int position) {
        return getString(R.string.leaderboard_user_rank, position + 1);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewModel viewModel;
        View view = convertView;
        // A fresh row is inflated only when there is no view to reuse; reused rows get their
        // ViewModel back from the tag.
        if (view == null) {
            view = inflater.inflate(getLeaderboardListItem(), parent, false);
            viewModel = new ViewModel(view);
            view.setTag(viewModel);
        } else {
            viewModel = (ViewModel)view.getTag();
        }

        final HighscoreItem item = getItem(position);

        // The user's row is drawn by setUserViewData, while every other row resets its background,
        // because a reused view may have been the highlighted one.
        if (userPosition == position) {
            setUserViewData(view, item, position, true);
        } else {
            view.setBackgroundColor(GalmefenApplication.getInstance().getResources().getColor(android.R.color.transparent));
            setViewData(viewModel, item, position);
        }

        return view;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Only the highlighted user row can be selected or clicked.
        return userPosition == position;
    }

    public void setUserPosition(final int position) {
        userPosition = position;
    }

    /**
     * Builds a new ViewModel on each call, with the button id picked by login state, so every
     * other child of the button group is hidden. If isUser is false, positions 0 to 99 show footer
     * rank text and any other position, including -1, shows nothing.
     */
    public void setUserViewData(final View convertView,
                                final HighscoreItem item,
                                final int position, final boolean isUser) {

        final ViewModel viewModel = new ViewModel(convertView,
                GalmefenUser.isLoggedAnonymous() ? R.id.button_submit : R.id.button_share);

        userItemBackground(convertView);
        setViewData(viewModel, item, position);
        viewModel.buttons.setVisibility(View.VISIBLE);
        viewModel.button.setVisibility(View.VISIBLE);
        if (isUser) {
            // A plain 1-based number, the same as an ordinary row.
            viewModel.positionText.setText(position + 1 + "");
        } else if (position >= 0 && position < HighscoreTableWrapper.HIGHSCORE_DISPLAY_MAX_COUNT) {
            viewModel.positionText.setText(getUserFooterRankText(position));
        } else {
            viewModel.positionText.setText("");
        }

        // Anonymous users see the "you" label and a submit button whose listener gets the rank
        // from the tag.
        if (GalmefenUser.isLoggedAnonymous()) {
            viewModel.userName.setText(getString(R.string.you));

            viewModel.button.setOnClickListener(onSubmitClickListener);
            viewModel.button.setTag(String.valueOf(position + 1));
        }
    }

    public void userItemBackground(final View convertView) {
        convertView.setBackgroundColor(GalmefenApplication.getInstance().getResources().getColor(R.color.video_grid_background));
    }

    public static String getSongTitle(final LeaderboardAdapter listAdapter) {
        return listAdapter.songTitle;
    }

    public static String getSongUid(final LeaderboardAdapter listAdapter) {
        return listAdapter.songUid;
    }

    public static int getUserPosition(final LeaderboardAdapter listAdapter) {
        return listAdapter.userPosition;
    }

    public static class ViewModel {

        public final TextView positionText;
        ImageView userImg;
        View vipImg;
        TextView userName;
        TextView score;
        ViewGroup buttons;
        TextView button;

        /**
         * Defaults to the submit button id, so rows built in getView hide every other child of the
         * button group.
         */
        public ViewModel(final View rootView) {
            this(rootView, R.id.button_submit);
        }

        public ViewModel(final View rootView, final int buttonResource) {
            positionText = (TextView) rootView.findViewById(R.id.position);
            userImg = (ImageView) rootView.findViewById(R.id.user_image);
            vipImg = rootView.findViewById(R.id.vip_badge);
            userName = (TextView) rootView.findViewById(R.id.user_name);
            button = (TextView) rootView.findViewById(buttonResource);
            buttons = (ViewGroup) rootView.findViewById(R.id.buttons);
            score = (TextView)rootView.findViewById(R.id.score);

            // Hides every child of the button group except the one whose id matches
            // buttonResource.
            for (int i = 0; i < buttons.getChildCount(); ++i) {
                View view = buttons.getChildAt(i);
                if (view.getId() != buttonResource) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
