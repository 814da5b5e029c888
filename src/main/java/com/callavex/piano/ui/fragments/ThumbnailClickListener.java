/*
 * Opens a photo picker when tapped, logging the click first.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.callavex.piano.ui.uiutils.GalleryHelper;
import com.callavex.piano.utils.GalmefenLog;

public final class ThumbnailClickListener implements View.OnClickListener {

    public final AccountUpdateFragment fragment;

    public ThumbnailClickListener(AccountUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GalmefenLog.verbose(AccountUpdateFragment.getLogTag(), "mOnThumbnailClickListener, onClick");
        Intent photoPickerIntent = GalleryHelper.getPhotoPickerIntent();
        // Launched from the parent fragment with request code 10, so the picked image reaches the
        // parent's onActivityResult under that code rather than this fragment's.
        fragment.getParentFragment().startActivityForResult(photoPickerIntent, 10);
    }
}
