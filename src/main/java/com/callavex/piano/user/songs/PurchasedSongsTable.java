/*
 * Writes purchase records to the Parse PurchasedSongs class, one row per song with the current
 * date, coins paid, song uid and current user. The single-entry addAsync queues its row with
 * saveEventually, while the list form starts one background save for all rows.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchasedSongsTable {

    public static final String TABLE_NAME = "PurchasedSongs";
    private static final String TAG = "PurchasedSongsTable";

    public static void addAsync(Entry e) {
        ParseObject p = createPurchasedSongObject(e.price, e.uid);
        p.saveEventually();
    }

    private static ParseObject createPurchasedSongObject(int price, String uid) {
        final ParseObject purchasedSong = new ParseObject(TABLE_NAME);
        purchasedSong.put("date", new Date());
        purchasedSong.put("payedCoins", price);
        purchasedSong.put(MySongEntry.SONG_ID_KEY, uid);
        purchasedSong.put("user", GalmefenUser.getCurrentUser());
        return purchasedSong;
    }

    public static void addAsync(List<Entry> ps) {

        List<ParseObject> parseObjects = new ArrayList<>();
        for (Entry p : ps) {
            ParseObject po = createPurchasedSongObject(p.price, p.uid);
            parseObjects.add(po);
        }
        try {
            // The catch only sees exceptions thrown while starting the save; failures of the
            // background save itself are not reported here.
            ParseObject.saveAllInBackground(parseObjects);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Pair of coins paid and song uid; MySongs passes price 0.
     */
    public static class Entry {

        public final int price;
        public final String uid;

        public Entry(int price, String uid) {
            this.price = price;
            this.uid = uid;
        }
    }
}
