/*
 * Shows a one-time reward picker: a dialog listing songs that settings name as rewards, where
 * choosing one starts that song's game. onCreate resolves the reward uids to catalog entries,
 * drops null lookups and dismisses at once when nothing is left. onCreateView binds the resolved
 * list to a RewardSongListAdapter, and onItemClick reads the chosen entry back from that adapter.
 * onDetach marks the reward as played. The static show() builds a separate DialogPlus popup from
 * the same settings data and adapter type, without going through the fragment lifecycle.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import callbacks.DialogBackPressHandler;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.RewardSongPopupReporter;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.ui.adapters.SongbookSongAdapter;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;

import java.util.Collections;
import java.util.List;

public class RewardSongPopup extends GalmefenDialogFragment implements AdapterView.OnItemClickListener {

    public static final String FRAGMENT_TAG = "rewardFragmentTag";
    /**
     * Stays null when settings hold no reward uids; otherwise it holds the looked-up entries with
     * nulls removed. onCreateView passes it to the adapter.
     */
    private List<CatalogSongEntry> rewardSongs;
    private SongbookSongAdapter adapter;

    private RewardSongPopupReporter reporter = new RewardSongPopupReporter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the BI context before any event below is reported through this reporter.
        reporter.biContext(BI.ContextField.REWARD_SELECT);

        List<String> rewardsSongUids = GalmefenSettings.getInstance().getRewardSongsUids();
        // The lookup runs only for a non-empty uid list, so rewardSongs can still be null at the
        // next check.
        if (!DataUtils.isNullOrEmpty(rewardsSongUids)) {
            rewardSongs = GalmefenSettings.getInstance().getSongsByUID(rewardsSongUids);
            // Remove null entries from the looked-up songs
            rewardSongs.removeAll(Collections.singleton(null));
        }

        // Catches two cases: no uids at all (rewardSongs is null) and uids whose lookups all
        // returned null (the list is empty after removal).
        if (DataUtils.isNullOrEmpty(rewardSongs)) {
            this.dismiss();
            // Returning here skips the non-cancelable setting and the "displayed" analytics, so an
            // empty popup is never reported as shown.
            return;
        }

        // Back press and outside touches no longer close the dialog; in this class it closes
        // through the dismiss in onItemClick after a row is tapped.
        this.setCancelable(false);

        AnalyticsWrapper.getAnalytics().trackEvent("Choose your reward", "Pop up", "", 0);
        reporter.firstTimeUserRewardSongDisplayed();
    }

    /**
     * Passes the looked-up list to the adapter as it is, without the null removal or empty check
     * that onCreate performs. The dialog it builds can be cancelled, unlike the fragment.
     */
    public static void show(Activity activity) {

        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(activity);
        List<String> rewardsSongUids = GalmefenSettings.getInstance().getRewardSongsUids();

        List<CatalogSongEntry> songs;
        songs = GalmefenSettings.getInstance().getSongsByUID(rewardsSongUids);

        final BaseSongAdapter<CatalogSongEntry> adapter = new RewardSongListAdapter(activity.getLayoutInflater());
        adapter.setSongEntry(songs);
        dialogPlusBuilder.setAdapter(adapter);
        dialogPlusBuilder.setCancelable(true);
        dialogPlusBuilder.setExpanded(false);
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        dialogPlusBuilder.setMargin(80, 80, 80, 80);
        dialogPlusBuilder.setPadding(20, 20, 20, 20);
        dialogPlusBuilder.setOnBackPressListener(new DialogBackPressHandler(15));

        // The reward_song_popup layout that the fragment uses as its whole view serves here as the
        // header above the adapter's rows.
        dialogPlusBuilder.setHeader(R.layout.reward_song_popup);

        //set dialog animations
        dialogPlusBuilder.setInAnimation(R.anim.slide_in_up);
        dialogPlusBuilder.setOutAnimation(com.orhanobut.dialogplus.R.anim.slide_out_bottom);

        DialogPlus dialog = dialogPlusBuilder.create();
        dialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.reward_song_popup, container, false);

        // Kept in a field so that onItemClick can map a clicked position back to its
        // CatalogSongEntry.
        adapter = new RewardSongListAdapter(inflater);
        adapter.setSongEntry(rewardSongs);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setBackgroundColor();

        AnalyticsWrapper.getAnalytics().trackScreen("Choose your reward");

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs whenever the fragment detaches. That covers closing after a pick and the early
        // dismiss in onCreate when no reward songs exist.
        GalmefenSettings.getInstance().setRewardPlayed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CatalogSongEntry chosenSong = adapter.getItem(position);
        // Called before the null check, so the reporter also receives null when the position has
        // no entry.
        reporter.song(chosenSong);
        if (null != chosenSong) {
            String screenName = "Choose your reward";
            AnalyticsWrapper.getAnalytics().trackEvent(screenName, "Song clicked", chosenSong.getSongTitle(), position);
            reporter.firstTimeUserRewardSongSelected();
            SongListHelper.startGameFiled(chosenSong, getActivity());
        }
        // Dismisses even when no entry was found, so a tap always closes the popup.
        this.dismiss();
    }

    /**
     * Reuses the songbook row but hides the coin image, video button and rewards-left badge. It
     * also relabels the row button with the play string, so every reward row reads as a direct
     * play action.
     */
    public static class RewardSongListAdapter extends SongbookSongAdapter {

        public RewardSongListAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            final View view = super.getCustomView(position, convertView, parent);
            TextView button = (TextView) view.findViewById(R.id.songbook_list_item_button);
            (view.findViewById(R.id.coin_img)).setVisibility(View.GONE);
            view.findViewById(R.id.button_video).setVisibility(View.GONE);
            view.findViewById(R.id.rewards_left_badge).setVisibility(View.GONE);
            GalmefenApplication galmefenInstance = GalmefenApplication.getInstance();
            button.setText(galmefenInstance.getString(R.string.playlist_song_play));
            return view;
        }

    }

}
