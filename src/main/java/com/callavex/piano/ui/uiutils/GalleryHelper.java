package com.callavex.piano.ui.uiutils;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Builds the intent that lets the user pick a picture for the profile thumbnail.
 */
public class GalleryHelper {

    /**
     * Size, in pixels, of the square picture returned by the picker.
     */
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * Picks an image and crops it to a square; the picture comes back as a Bitmap in the
     * result's "data" extra, where the screens read it.
     */
    public static Intent getPhotoPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The crop extras are read by the picker app; 1:1 with a 256 px output gives a 256 by 256
        // square.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", THUMBNAIL_SIZE);
        intent.putExtra("outputY", THUMBNAIL_SIZE);
        // The bitmap travels inside the result Intent, which is why the output is kept small.
        intent.putExtra("return-data", true);
        return intent;
    }
}
