/*
 * Decorator that shows an explanatory popup before the first ad of this instance. The ad itself
 * plays only after the user presses the positive button.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

public class DialogDecorator extends AdProviderDecorator {
    /**
     * Per instance, so each newly built decorator asks again. It stays false when the popup is
     * closed without pressing the button, so the next show asks again.
     */
    private boolean popupShown;

    public DialogDecorator(AdProvider adProvider) {
        super(adProvider);
    }

    @Override
    public boolean show(Activity activity) {
        if (!popupShown) {
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);

            builder
                .setTitle(com.callavex.piano.R.string.sponsors_video_popup_title)
                .setMessage(com.callavex.piano.R.string.sponsors_video_popup_description)
                .setIcon(com.callavex.piano.R.drawable.piano_icon)
                .setPositiveButton(com.callavex.piano.R.string.sponsors_video_popup_button_text,
                                   (dialog, which) -> {
                                       popupShown = true;
                                       // The result of the wrapped show is ignored here, because
                                       // the caller has already received true.
                                       super.show(activity);
                                   })
                .show();

            // Answers true when the popup opens, even though no ad has played yet.
            return true;
        }

        return super.show(activity);
    }
}
