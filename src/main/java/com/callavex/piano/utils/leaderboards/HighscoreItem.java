/*
 * Holds one highscore row's country code, locale, score, song id and user. The public constructor
 * reads them from a Parse row, and createForCurrentUser fills them for the signed-in user and a
 * given song without any Parse row. The fields are package-private, so other code in this package
 * can change them after construction.
 */
package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.LanguageUtils;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Wrapper for Parse {@link com.parse.ParseObject} object to use in code.
 */
public class HighscoreItem {

    public static final String KEY_USER = "user";
    public static final String KEY_SONG_ID = "songId";
    /**
     * These key names are package-private, unlike KEY_USER and KEY_SONG_ID, which other packages
     * can use in queries.
     */
    static final String KEY_COUNTRY_CODE = "countryCode";
    static final String KEY_DATE = "date";
    static final String KEY_LOCALE = "locale";
    static final String KEY_SCORE = "score";
    String countryCode;
    String locale;
    int score;
    String songId;
    ParseUser user;

    /**
     * construct Highscore Item from Parse object.
     */
    public HighscoreItem(final ParseObject object) {
        this.countryCode = object.getString(KEY_COUNTRY_CODE);
        this.locale = object.getString(KEY_LOCALE);
        this.score = object.getInt(KEY_SCORE);
        this.songId = object.getString(KEY_SONG_ID);
        // The user is read as a ParseUser, so its name fields can be read only if the query that
        // produced the row included the user object.
        this.user = object.getParseUser(KEY_USER);
    }

    /**
     * create item for current user and the given song.
     */
    public static HighscoreItem createForCurrentUser(final MySongEntry mySongEntry) {
        // Values are taken from the device country, the current language and the current user at
        // call time, and the score and id come from the song entry.
        final HighscoreItem item = new HighscoreItem();
        item.countryCode = DeviceUtils.getCountryCode();
        item.locale = LanguageUtils.getCurrentLanguage();
        item.score = mySongEntry.getHighscore();
        item.songId = mySongEntry.getUID();
        item.user = GalmefenUser.getCurrentUser();
        return item;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public int getScore() {
        return score;
    }

    public String getSongId() {
        return songId;
    }

    public ParseUser getUser() {
        return user;
    }

    /**
     * Used only by createForCurrentUser, which sets every field right after.
     */
    private HighscoreItem() {
    }
}
