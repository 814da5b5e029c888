/*
 * Shows the user's own songs using the generic preview list. It supplies a lazily created adapter
 * and a paging load helper that share the same adapter, and each onStart clears and reloads the
 * list from its first page. The adapter is given a loading listener bound to this fragment.
 * showLoadingLayout, showMySongsLayout and showNoSongsLayout switch between three views: a dark
 * animated loader, the song list and a no-songs view. Tapping a row opens that song and records an
 * analytics event with the song title.
 */
package com.callavex.piano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.MySongsAdapter;
import com.callavex.piano.utils.LoadHelper;
import com.callavex.piano.utils.LoadMySongsHelper;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogMySongEntry;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Component which controls and views the list of user songs.
 */
public class MySongsFragment extends ListFragment<CatalogMySongEntry> {

    private static final String TAG = MySongsFragment.class.getSimpleName();
    private LoadMySongsHelper loadHelper;
    private MySongsAdapter songAdapter;
    /**
     * Created with the fragment and handed to the adapter in getAdapter.
     */
    private final MySongsAdapter.LoadingListener loadingListener = new MySongsLoadingListener(this);
    private RelativeLayout loaderLayout;
    private View noSongsView;

    public static String getMySongsLogTag() {
        return TAG;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_songs;
    }

    @Override
    public LoadHelper<CatalogMySongEntry> getLoadHelper() {
        if (loadHelper == null) {
            // Created on first use with the same adapter that getAdapter returns and with
            // SongListFragment's page size.
            loadHelper = new LoadMySongsHelper(getAdapter(), SongListFragment.PAGE_SIZE);
        }
        return loadHelper;
    }

    @Override
    public CatalogSongEntry getSongEntry(int itemClickPos) {
        // Returns null when the adapter has no item at this position, and the base class then
        // skips the preview.
        CatalogMySongEntry item = getAdapter().getItem(itemClickPos);
        if (item != null) {
            return item.getCatalogSongEntry();
        } else {
            return null;
        }
    }

    /**
     * Hides the loader and detaches its animation, which showLoader started.
     */
    public void hideLoader() {
        GalmefenLog.debug(TAG,">> hideLoader");
        loaderLayout.setVisibility(View.GONE);
        ImageView loadingDarkImage = (ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader);
        loadingDarkImage.setAnimation(null);
        GalmefenLog.debug(TAG,"<< hideLoader");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        GalmefenLog.debug(TAG,">> onCreateView");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        GalmefenLog.debug(TAG,"<< onCreateView");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base class first marks playback as paused by hand. A missing item or a failed cast
        // to MainActivity below is caught and only logged at debug level.
        super.onItemClick(parent, view, position, id);
        try {
            CatalogSongEntry songEntry = getAdapter().getItem(position).getCatalogSongEntry();
            // songAdapter is the field set by the getAdapter call just above.
            SongListHelper.onSongClicked(songEntry, (MainActivity) getActivity(), songAdapter);

            AnalyticsWrapper.getAnalytics().trackEvent("My Songs", "Play song clicked", songEntry.getSongTitle(), songEntry.isVipSong() ? 1L : 0L);
        } catch (Exception e) {
            GalmefenLog.debug(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GalmefenLog.debug(TAG,">> onStart");
        // Each start clears what was loaded before and requests the first page again.
        getLoadHelper().reset();
        getLoadHelper().loadNext();
        GalmefenLog.debug(TAG,"<< onStart");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noSongsView = view.findViewById(R.id.no_songs);
        listView.setOnItemClickListener(this);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loader_layout_dark);
    }


    /**
     * Makes the loader visible and starts the dark loading animation on its image.
     */
    public void showLoader() {
        GalmefenLog.debug(TAG,">> showLoader");
        loaderLayout.setVisibility(View.VISIBLE);
        ImageView loadingDarkImage = (ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader);
        Animation loadingDarkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        loadingDarkImage.startAnimation(loadingDarkAnimation);

    }

    /**
     * Hides both the list and the no-songs view, so only the loader shows.
     */
    public void showLoadingLayout() {
        GalmefenLog.debug(TAG,">> showLoadingLayout");
        showLoader();
        listView.setVisibility(View.GONE);
        noSongsView.setVisibility(View.GONE);
        GalmefenLog.debug(TAG,"<< showLoadingLayout");
    }

    public void showMySongsLayout() {
        GalmefenLog.debug(TAG,">> showMySongsLayout");
        hideLoader();
        noSongsView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        GalmefenLog.debug(TAG,"<< showMySongsLayout");
    }

    public void showNoSongsLayout() {
        GalmefenLog.debug(TAG,">> showNoSongsLayout");
        // The order here differs from showMySongsLayout, but all three views end in the same
        // states either way.
        noSongsView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        hideLoader();
        GalmefenLog.debug(TAG,"<< showNoSongsLayout");
    }

    @Override
    public MySongsAdapter getAdapter() {
        if (songAdapter == null) {
            songAdapter = new MySongsAdapter(getActivity(), loadingListener);
        }
        return songAdapter;
    }
}
