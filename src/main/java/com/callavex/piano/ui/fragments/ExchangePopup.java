/*
 * Confirms and performs the unlocking of a catalog song with coins. The song entry arrives as a
 * parcelable argument, is read back in onCreate and fills the description with its price and
 * title. Pressing the exchange button records the song as paid with coins, adds a purchased-song
 * entry, spends the price from the balance, broadcasts refresh actions, starts the song and
 * dismisses the popup. A reporter tagged with the song-purchase context logs the display, the
 * exchange and the close.
 */
package com.callavex.piano.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.ExchangePopupReporter;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.user.songs.PurchasedSongsTable;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;

import java.util.Date;

public class ExchangePopup extends GalmefenDialogFragment implements View.OnClickListener {

    private static final String CATALOG_SONG_ENTRY_EXTRA = "catalog_song_entry_extra";

    private CatalogSongEntry catalogSongEntry;
    /**
     * Stops repeated taps from spending coins more than once; it is cleared in onCreate.
     */
    private boolean wasSongExchangeClicked;
    private ExchangePopupReporter reporter = new ExchangePopupReporter();

    public static ExchangePopup newInstance(CatalogSongEntry catalogSongEntry) {
        ExchangePopup exchangePopup = new ExchangePopup();
        Bundle args = new Bundle();
        args.putParcelable(CATALOG_SONG_ENTRY_EXTRA, catalogSongEntry);
        exchangePopup.setArguments(args);
        return exchangePopup;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exchange_btn) {
            // The flag is set only after onExchangeClicked returns, so if that call throws, a
            // later tap can try again.
            if (!wasSongExchangeClicked) {
                onExchangeClicked();
                wasSongExchangeClicked = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reporter.biContext(BI.ContextField.SONG_PURCHASE);
        // The argument is required; newInstance always puts it, and every other method reads this
        // field.
        catalogSongEntry = getArguments().getParcelable(CATALOG_SONG_ENTRY_EXTRA);
        reporter.song(catalogSongEntry);
        wasSongExchangeClicked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_new_song, container, false);
        view.findViewById(R.id.exchange_btn).setOnClickListener(this);
        TextView description = (TextView) view.findViewById(R.id.get_new_song_description_first);
        // The format string gets the price first and then the song title.
        String descriptionText = getString(R.string.get_new_song_description, catalogSongEntry.getPrice(), catalogSongEntry.getSongTitle());
        description.setText(descriptionText);
        setBackgroundColor();
        reporter.popupCoinsPurchaseDisplayed();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reported on every dismiss, including the one made by onExchangeClicked, so an exchange
        // is also followed by a close report.
        reporter.popupCoinsPurchaseCloseClicked();
    }

    public void onExchangeClicked() {
        // An existing entry is updated in place, and otherwise a new one is built for the song's
        // UID; either way it is marked as paid with coins and played now.
        MySongEntry song = GalmefenSettings.getInstance().getMySong(catalogSongEntry.getUID());
        if (song == null) {
            new MySongEntry.Builder(catalogSongEntry.getUID())
                    .setPaymentType(PaymentType.COINS)
                    .setLastplayDate(new Date()).create().updateSong();
        } else {
            song.setPaymentType(PaymentType.COINS).setLastPlayDate(new Date()).updateSong();
        }
        // add entry for unlock this song
        PurchasedSongsTable.addAsync(new PurchasedSongsTable.Entry(catalogSongEntry.getPrice(), catalogSongEntry.getUID()));

        // The song's price is deducted after ownership is recorded, then both broadcasts ask
        // listening screens to refresh the balance and the song lists.
        BalanceHelper.spendCoins(catalogSongEntry.getPrice(), "coins");
        getActivity().sendBroadcast(new Intent("action_update_balance_in_ui"));
        getActivity().sendBroadcast(new Intent("update_lists"));

        // Runs before dismiss while getActivity still returns the host.
        SongListHelper.startBeforeSong(catalogSongEntry, getActivity());

        reporter.popupCoinsPurchaseExchangeClicked();
        dismiss();
    }

    /**
     * Saves nothing, because onCreate restores the song from the fragment arguments.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }
}
