/*
 * Pairs a catalog song with the user's own record of that song. It returns the catalog entry as is
 * and reads high score, payment type and last play date from the user record.
 */
package com.callavex.piano.wrappers;

import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;

import java.util.Date;

public class CatalogMySongEntry {

    private CatalogSongEntry catalogSongEntry;
    /**
     * Must be non-null, since every user getter dereferences it.
     */
    private MySongEntry mySongEntry;

    public CatalogMySongEntry(MySongEntry mySongEntry, CatalogSongEntry catalogSongEntry){
        this.catalogSongEntry = catalogSongEntry;
        this.mySongEntry = mySongEntry;
    }

    public CatalogSongEntry getCatalogSongEntry() {
        return catalogSongEntry;
    }

    public int getHighScore() {
        return mySongEntry.getHighscore();
    }

    public  PaymentType getPaymentType() {
        return mySongEntry.getPaymentType();
    }

    public Date getlastplayDate(){
        return mySongEntry.getLastPlayDate();
    }
}
