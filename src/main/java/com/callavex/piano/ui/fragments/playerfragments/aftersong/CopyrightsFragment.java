package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.utils.Strings;

public class CopyrightsFragment extends BaseAfterSongFragment {

    public static final String SONG_NAME = "song_name";
    public static final String SONG_ARTIST = "song_artist";
    public static final String SONG_COPYRIGHTS = "song_copyrights";

    private String songName;
    private String songArtist;
    private String songCopyrights;


    @Override
    public int getViewId() {
        return R.layout.fragment_aftersong_copyrights;

    }

    @Override
    public void setupUi(View view) {
        TextView name = (TextView) view.findViewById(R.id.song_name);
        TextView artist = (TextView) view.findViewById(R.id.song_artist);
        TextView copyrights =  (TextView) view.findViewById(R.id.song_copyrights);

        // This relies on onAttach having already read the arguments; any value still null becomes
        // empty text instead.
        name.setText(Strings.nullToEmpty(songName));
        artist.setText(Strings.nullToEmpty(songArtist));
        copyrights.setText(Strings.nullToEmpty(songCopyrights));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment must be created with an arguments Bundle, because it is read here without a
        // null check.
        Bundle bundle = getArguments();
        songName = bundle.getString(SONG_NAME);
        songArtist = bundle.getString(SONG_ARTIST);
        songCopyrights = bundle.getString(SONG_COPYRIGHTS);
    }
}
