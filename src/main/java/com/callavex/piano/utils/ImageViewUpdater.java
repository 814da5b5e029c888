/*
 * Pushes a loader's finished bitmap and the helper's background color onto every ImageView
 * registered with that loader. Because it changes views, Android requires it to run on the main
 * thread.
 */
package com.callavex.piano.utils;

import android.widget.ImageView;

import java.util.List;

public final class ImageViewUpdater implements Runnable {

    public final LoadImageHelper.ImageLoader loader;

    public ImageViewUpdater(LoadImageHelper.ImageLoader loaderRef) {
        loader = loaderRef;
    }

    @Override
    public final void run() {
        for (ImageView imageView : (List<ImageView>) LoadImageHelper.ImageLoader.getImageViews(loader)) {
            String tag = (String) imageView.getTag();
            // Only views whose tag still equals this loader's URL are updated; a null or different
            // tag leaves that view as it is.
            if (tag != null && tag.equals(LoadImageHelper.ImageLoader.getUrl(loader))) {
                imageView.setImageBitmap(LoadImageHelper.ImageLoader.getBitmap(loader));
                imageView.setBackgroundColor(LoadImageHelper.getBackgroundColor(loader.loadImageHelper));
            }
        }
    }
}
