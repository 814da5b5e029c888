/*
 * Holds the data for a play-song push: song uid, message text and optional background-image and
 * sound URLs. NotificationsHelper in the same package reads these package-private fields directly.
 * PlaySongData holds the bitmap and file URI downloaded from those URLs.
 */
package com.callavex.piano.wrappers.pushnotifications;

import android.graphics.Bitmap;
import android.net.Uri;

import com.callavex.piano.wrappers.CatalogSongEntry;

public class PlaySongNotification {

    String backgroundUrl;
    String soundUrl;
    String uid;
    String message;

    /**
     * Filled during createPlaySongNotification. A field stays null when its URL was invalid or not
     * fetched.
     */
    static public class PlaySongData{
        Bitmap background;
        Uri sound;
    }

    private PlaySongNotification(String uid, String message, String soundUrl, String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        this.soundUrl = soundUrl;
        this.uid = uid;
        this.message = message;
    }

    /**
     * Only the UID is taken from the catalog entry, so song must be non-null. Either URL may be
     * invalid, in which case that download is skipped.
     */
    public static PlaySongNotification create(CatalogSongEntry song, String message, String soundUrl, String backgroundUrl) {
        return new PlaySongNotification(song.getUID(), message, soundUrl, backgroundUrl);
    }
}
