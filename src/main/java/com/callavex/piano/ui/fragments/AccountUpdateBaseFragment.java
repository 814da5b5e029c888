/*
 * Base for account-update screens, supplying a helper that turns an image result Intent into a
 * Bitmap.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class AccountUpdateBaseFragment extends BaseFragment {

    public AccountUpdateBaseFragment() {
    }

    /**
     * Tries a Parcelable "data" extra first, then reads the file path from the MediaStore DATA
     * column of the intent's Uri and decodes that file. Returns null when neither gives an image,
     * including when the file cannot be decoded.
     */
    public Bitmap getBitmapFromIntent(final Intent intent) {
        Bitmap bmImg = null;

        // When extras hold no "data" entry, the content Uri is tried instead.
        if (intent.getExtras() != null) {
            bmImg = intent.getExtras().getParcelable("data");
        }
        if (bmImg == null && intent.getData() != null) {
            // Let's read picked image path using content resolver
            final Uri uri = intent.getData();
            final String[] filePath = { MediaStore.Images.Media.DATA };
            final Cursor cursor =
                    getActivity().getContentResolver().query(uri, filePath, null, null, null);
            cursor.moveToFirst();

            final String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            bmImg = BitmapFactory.decodeFile(imagePath);

            cursor.close();
        }

        return bmImg;
    }

}
