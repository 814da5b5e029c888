package com.callavex.piano.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;

import java.util.List;

/**
 * Share targets for one shared link, such as a song's score page.
 */
public class ShareItemsHelper {

    private static final String TAG = ShareItemsHelper.class.getSimpleName();

    /**
     * Provider name of the Pinterest target.
     */
    public static final String PINTEREST = "pinterest";

    /**
     * The link the targets are listed for.
     */
    private final String shareUrl;

    public ShareItemsHelper(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The installed apps that can share plain text, as listed by ShareAction.
     */
    public List<ShareItem> getShareItems() {
        // The list depends only on the installed apps, not on the link.
        return ShareAction.getShareItems(GalmefenApplication.getInstance());
    }

    /**
     * Sends the link to the item's app.
     */
    public static void shareOn(Activity activity, ShareItem shareItem, String shareUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        // Without a package name the intent stays implicit, so any app that takes text/plain may
        // receive it.
        if (!Strings.isNullOrEmpty(shareItem.getPackageName())) {
            intent.setPackage(shareItem.getPackageName());
        }
        try {
            // An item whose app cannot take the intent throws ActivityNotFoundException. It is
            // only logged and nothing is shown.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }
}
