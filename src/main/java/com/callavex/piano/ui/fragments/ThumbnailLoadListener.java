/*
 * Shows a freshly loaded profile image on the account fragment and keeps it as the fragment's
 * avatar bitmap if none is stored yet.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.Bitmap;

import com.callavex.piano.utils.tasks.LoadThumbnailTask;

/*
 * Called when the profile image has been loaded.
 */
public final class ThumbnailLoadListener implements LoadThumbnailTask.LoadThumbnailCallback {

    public final AccountUpdateFragment accountFragment;

    public ThumbnailLoadListener(AccountUpdateFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onLoadCompleted(Bitmap bitmap) {
        AccountUpdateFragment.showAvatar(accountFragment, bitmap);

        // An existing bitmap is never replaced, so a stored picture wins over any later thumbnail
        // load, although the new image is still shown above.
        if (AccountUpdateFragment.getAvatarBitmap(accountFragment) == null) {
            AccountUpdateFragment.setAvatarBitmap(accountFragment, bitmap);
        }
    }
}
